/*
 * Immutable pair of a result code and the returned intent. It stores both as handed in, with no
 * checks on either value.
 */
package result;

import android.content.Intent;

/**
 * What an activity started for a result gave back: its result code and the intent it returned,
 * which may be null.
 */
public final class ActivityOutcome {
    public final int resultCode;
    public final Intent data;

    public ActivityOutcome(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
