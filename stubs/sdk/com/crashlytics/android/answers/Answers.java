// Stand-in for Crashlytics Answers (com.crashlytics.android.answers). Events are dropped: nothing
// is recorded anywhere.
package com.crashlytics.android.answers;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
    }
}
