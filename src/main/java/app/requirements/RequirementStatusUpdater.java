/*
 * Sends one status update for an application as soon as it is constructed, and reports only
 * failures back to the owning fragment.
 */
package app.requirements;

import androidx.fragment.app.Fragment;

import com.bribetro.csm.requirements.vo.StatusPojo;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;

public class RequirementStatusUpdater implements ServiceListener {
    private BaseFragment baseFragment;

    public RequirementStatusUpdater(final Fragment fragment, final String applicationId,
                                    final String statusString) {
        // The fragment must be a BaseFragment, or the cast throws before the request is built. The
        // body always carries action 2, isRejected true and the given status id, and it is sent
        // under task code 53.
        this.baseFragment = (BaseFragment) fragment;
        final StatusPojo statusPojo = new StatusPojo();
        statusPojo.action = 2;
        statusPojo.isRejected = true;
        statusPojo.statusId = statusString;
        RequestFactory.createRequest(fragment.getActivity(), 53, this)
                .send(applicationId, statusPojo);
    }

    /**
     * Begin and end notifications are ignored.
     */
    @Override
    public void onServiceBegin(final int serviceCode) {
    }

    @Override
    public void onServiceEnd(final Object data, final int serviceCode, final Object... params) {
    }

    @Override
    public void onRequestError(final ErrorResult error, final int serviceCode) {
        baseFragment.showError(error.message, false);
    }
}
