/*
 * Adds API-error handling for activities. handleApiErrors scans the errors: a compliance error
 * opens the compliance screen for a result, an unauthorized error returns to the main screen with
 * a cleared session, and any other error may show a generic message. The compliance screen's
 * result comes back through onActivityResult under the same request code, where the parcelled
 * callback is run or the result is offered to fragments.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.session.SessionManager;

public class MUCHandlerActivity extends BaseActivity {
   /**
    * Returns true only when it navigated away; the first compliance or unauthorized error in array
    * order decides, and a null or empty array returns false with nothing shown.
    */
   public boolean handleApiErrors(boolean showGeneric, String backupErrorMessage, Callback callback, DsApiError... arrError) {
      if (arrError == null || arrError.length <= 0 || Utilities.isAllNull(arrError)) {
      } else {
         for (DsApiError e : arrError) {
            if (ErrorMessages.isMemberUsageComplianceError(e)) {
               // The callback rides in the intent so it can come back in the result data read by
               // handleActivityResult.
               BundleBuilder b = BundleBuilder.withString("com.garlevio.android.voicestorm.Data", e.data.toString());
               b.putParcelable("com.garlevio.android.voicestorm.Callback", callback);
               startActivityForResult(ActivityLauncher.createIntent(this, ActivityLauncher.NavigationTarget.MemberUsageCompliance, b.build(), Intent.FLAG_ACTIVITY_CLEAR_TOP), 4735);
               return true;
            } else if (ErrorMessages.isUnauthorizedError(e)) {
               // Clears the session, closes this screen and starts Main as the root of a fresh
               // task, dropping the back stack.
               SessionManager.clearSession(this); // wipe the session
               finish(); // finish this activity
               ActivityLauncher.launch(this, ActivityLauncher.NavigationTarget.Main, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
               Log.d("Unauthorized", "Reason: " + ErrorMessages.getErrorReason(e.data));
               return true; // come back to Home
            }
         }
         if (showGeneric) {
            // The message is built from the errors with backupErrorMessage passed along; an empty
            // result shows no dialog, and false is still returned.
            String message = ErrorMessages.getErrorMessage(this, backupErrorMessage, arrError);
            if (!TextUtils.isEmpty(message)) {
               GenericDialogFragment.showMessageDialog(this, message, false);
            }
         }
      }
      return false;
   }

   @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      switch (requestCode) {
         // Matches the request code used when starting the compliance screen in handleApiErrors.
         case 4735:
            handleActivityResult(resultCode, data);
            break;
         default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
      }
   }

   /** Runs the returned callback, or else passes the result to the fragments until one handles it. */
   protected void handleActivityResult(int resultCode, Intent data) {
      // Cancelled or any other result codes are ignored.
      if (resultCode == Activity.RESULT_OK) {
         if (data != null && data.hasExtra("com.garlevio.android.voicestorm.Callback")) {
            Callback callback = data.getParcelableExtra("com.garlevio.android.voicestorm.Callback");
            callback.execute(this);
         } else {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
               if (f instanceof HelperFragment && ((HelperFragment) f).handleActivityResult(resultCode, data)) {
                  break;
               }
            }
         }
      }
   }
}
