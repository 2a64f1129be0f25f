// Stand-in for the unserved social sign-in SDK (Facebook): the activity-result router the screens
// forward onActivityResult to. The stand-in sign-in answers without another activity, so there is
// never a pending result to route.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
