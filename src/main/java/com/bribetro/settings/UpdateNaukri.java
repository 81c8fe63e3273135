package com.bribetro.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.util.AppUtils;

/**
 * Forced-update screen that AppUtils.enforceMinVersion opens when the installed version is below
 * the stored minimum. Its only way on is the store listing; back closes the app's task.
 */
public class UpdateNaukri extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_naukri);

        TextView title = findViewById(R.id.tv_update_title);
        title.setText(R.string.splash_update);
        TextView message = findViewById(R.id.tv_update_message);
        message.setText(R.string.splash_update_msg);
        TextView update = findViewById(R.id.tv_update_now);
        update.setText(R.string.splash_update_okay);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openPlayStoreListing(UpdateNaukri.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
