// Stand-in for the unserved job-scheduling library (Firebase JobDispatcher): what a dispatcher
// runs its jobs through; here only the Context the jobs' services are attached to.
package com.firebase.jobdispatcher;

import android.content.Context;

public interface Driver {

    Context getContext();
}
