/*
 * Activity that deletes system phone call events from the app database and then sends the user on.
 * When the delete callback reports removed rows, it adds FragmentDeletePhoneCallApologize, whose
 * continue button later opens the main screen. When nothing was removed, it goes straight to
 * ScreenMain. On both paths the removal is recorded through RememberHelper before routing.
 */
package mobi.zenvatia.huenotification.screen_db_verify;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import mobi.zenvatia.huenotification.HueNotificationDb;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.bases.BaseFragmentActivity;
import mobi.zenvatia.huenotification.data.utils.DatabaseInitializer;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.utils.RememberHelper;

public class ScreenDbVerify extends BaseFragmentActivity {

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.screen_layout_verify);
        registerRewardListener();
    }

    private void registerRewardListener() {
        // The lambda receives the number of deleted rows; the thread it runs on is decided by
        // DatabaseInitializer.
        DatabaseInitializer.deleteSystemPhoneCallEvent(HueNotificationDb.getAppDatabase(ScreenDbVerify.this), deleteCount -> {
            //mark migrate done
            RememberHelper.setRemovePhoneCall(true);

            // For example, 3 deleted rows shows the apology first, while 0 skips it.
            if (deleteCount > 0) {
                showApologizeFragment();
            } else {
                openMainScreen();
            }
        });
    }

    private void openMainScreen() {
        Intent intent = new Intent(ScreenDbVerify.this, ScreenMain.class);
        // CLEAR_TASK together with NEW_TASK removes this activity and anything beneath it, so
        // pressing back from the main screen does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void showApologizeFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Adding a fragment after state is saved would throw, so in that case nothing is shown.
        if (fm == null || fm.isStateSaved()) return;

        //add fragment
        FragmentDeletePhoneCallApologize deletePhoneCallApologizeFragment = FragmentDeletePhoneCallApologize.newInstance(this::openMainScreen);

        addFragment(R.id.fragmentContainer, deletePhoneCallApologizeFragment,
                FragmentDeletePhoneCallApologize.class.getSimpleName());
    }

    @Override
    protected String getScreenName() {
        return "ScreenMigrateDb";
    }
}
