/*
 * Shows and edits the protocol, host and port held in DaisyServiceModule's config. onCreate
 * inflates the layout, binds the three text fields and the save button, then fills the fields from
 * the config. Saving is handled by ChangeServerSaveListener, which reads the fields directly.
 */
package com.talmera.android.client.settings.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talmera.android.client.R;
import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.androidsdk.toolbox.core.DaisyServiceModule;

public class ChangeServerDebugActivity extends BaseActivity {
    /**
     * Package-private so ChangeServerSaveListener can read the typed text when save is tapped.
     */
    EditText portField;
    EditText hostField;
    EditText protocolField;
    private View.OnClickListener saveListener = new ChangeServerSaveListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_server_debug_activity);
        bindViews();
        // Must run after bindViews, because loadSettings writes into the fields that bindViews
        // looks up.
        loadSettings();
    }

    private void loadSettings() {
        String protocol = DaisyServiceModule.getConfig().getProtocol();
        String host = DaisyServiceModule.getConfig().getHost();
        int port = DaisyServiceModule.getConfig().getPort();
        // The int port is shown as text; for example, 8080 becomes "8080" in the EditText.
        portField.setText(Integer.toString(port));
        hostField.setText(host);
        protocolField.setText(protocol);
    }

    private void bindViews() {
        portField = (EditText) findViewById(R.id.debug_change_server_port);
        hostField = (EditText) findViewById(R.id.debug_change_server_host);
        protocolField = (EditText) findViewById(R.id.debug_change_server_protocol);
        ((Button) findViewById(R.id.debug_change_server_save)).setOnClickListener(saveListener);
    }
}
