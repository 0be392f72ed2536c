/* Stand-in for React Native's ReactFragmentActivity: the ReactActivity variant for fragment hosts. */
package com.facebook.react;

public abstract class ReactFragmentActivity extends ReactActivity {
}
