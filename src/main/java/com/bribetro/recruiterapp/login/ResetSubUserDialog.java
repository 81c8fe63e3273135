/*
 * Shows a title-less dialog for resetting a sub-user and reports the result through local
 * broadcasts of ON_COMPLETION_RESET_SUBUSER carrying IS_RESET_SUBUSER. The action button sends a
 * request, and this dialog's ServiceListener callbacks switch between the progress bar and the
 * content layout. On success it sets resetSuccess, broadcasts true, shows a toast and dismisses.
 * Every dismissal then broadcasts the current resetSuccess, so closing without a reset reports
 * false.
 */
package com.bribetro.recruiterapp.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseDialogFragment;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;

public class ResetSubUserDialog extends BaseDialogFragment implements View.OnClickListener, ServiceListener
{
    ProgressBar progressIndicator;
    RelativeLayout resetSubuserLayout;
    private Dialog dialog;
    /**
     * Stays false until a request succeeds; onDismiss copies it into the broadcast.
     */
    private boolean resetSuccess;

    private void initViews(View rootView)
    {
        rootView.findViewById(R.id.reset_subuser_action).setOnClickListener(this);
        rootView.findViewById(R.id.reset_subuser_close).setOnClickListener(this);
        progressIndicator = rootView.findViewById(R.id.progress_indicator);
        resetSubuserLayout = rootView.findViewById(R.id.rl_resetSubuser);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.reset_subuser_action:
                // Sends the task-code 74 request with the application context and this dialog as
                // listener; the outcome arrives in onRequestError or onServiceEnd.
                RequestFactory.createRequest(getActivity().getApplicationContext(), 74, this).send();
                break;
            case R.id.reset_subuser_close:
                getDialog().dismiss();
                break;
            // Any other clicked view also just dismisses.
            default:
                getDialog().dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The Dialog is kept in a field because onServiceEnd dismisses through it rather than
        // through getDialog().
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.reset_subuser_dialog, container, false);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // Runs on every dismissal, whether from the close button, the success path or a cancel, so
        // receivers always get a final flag.
        final Intent intent = new Intent("ON_COMPLETION_RESET_SUBUSER");
        intent.putExtra("IS_RESET_SUBUSER", resetSuccess);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        if (getDialog() != null)
            getDialog().dismiss();
    }

    @Override
    public void onRequestError(ErrorResult errorResult, int requestCode)
    {
        // A callback can arrive after the fragment is detached, and getString or the error
        // listener must not be used then.
        if (isAdded())
        {
            progressIndicator.setVisibility(View.GONE);
            resetSubuserLayout.setVisibility(View.VISIBLE);
            dialogErrorListener.onDialogError(getString(R.string.srp_common_message));
        }
    }

    @Override
    public void onServiceBegin(int requestCode)
    {
        progressIndicator.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the content's space, so the dialog does not resize
        // while the spinner shows.
        resetSubuserLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onServiceEnd(Object output, int requestCode, Object... input)
    {
        if (isAdded())
        {
            final Intent intent = new Intent("ON_COMPLETION_RESET_SUBUSER");
            intent.putExtra("IS_RESET_SUBUSER", true);
            // resetSuccess must be set before dismiss so that the broadcast from onDismiss also
            // carries true.
            resetSuccess = true;
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            Toast.makeText(getContext(), "Resdex user has been reset successfully.", Toast.LENGTH_LONG).show();
            dialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
