/*
 * Wraps one StartActivityForResult and hands it both steps: createIntent gives back the caller's
 * intent as it is, and parseResult packs the result code and the returned intent into an
 * ActivityResult.
 */
package contracts;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/** ActivityResultContracts.StartActivityForResult (final) under the name the survey screen uses. */
public final class StartForResultContract extends ActivityResultContract<Intent, ActivityResult> {
    /**
     * Built once per contract object, and both overrides go through it.
     */
    private final ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();

    @Override
    public Intent createIntent(Context context, Intent input) {
        return contract.createIntent(context, input);
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        return contract.parseResult(resultCode, intent);
    }
}
