/*
 * Base callback that receives an Intent; reset does nothing unless overridden.
 */
package app.activity;

import android.content.Intent;

public abstract class IntentHandler
{
    public abstract void handleIntent(Intent intent);

    public void reset()
    {

    }
}
