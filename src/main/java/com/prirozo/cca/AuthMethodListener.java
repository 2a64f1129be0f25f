/*
 * Callbacks a host implements to learn which authentication method was picked or changed.
 */
package com.prirozo.cca;

public interface AuthMethodListener {
    public void onAuthMethodSelected(String authMethod);

    public void onAuthMethodChanged(String authMethodCode);
}
