/*
 * Stand-in for the UI framework's FormsAppCompatActivity (part of the host program that is not in
 * this project): the activity that MainActivity extends. It is a plain Android activity.
 */
package crc643f46942d9dd1fff9;

public class FormsAppCompatActivity extends android.app.Activity {
    public FormsAppCompatActivity() {
        super();
    }

    /**
     * Ignores contentLayoutId, which the real class passes on to its base class.
     */
    public FormsAppCompatActivity(int contentLayoutId) {
        super();
    }
}
