/*
 * Attaches the four hint-only views of a hint row holder to its fields, after the superclass
 * binding has attached the standard row views, and clears them again on unbind. Each lookup throws
 * if the layout lacks the id or holds a different widget class there.
 */
package com.bribetro.csm.requirements.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class RequirementInboxAdapter$RequirementInboxHolderHint_ViewBinding extends RequirementInboxAdapter$RequirementInboxHolder_ViewBinding
{
    private RequirementInboxAdapter.RequirementInboxHolderHint target2;

    public RequirementInboxAdapter$RequirementInboxHolderHint_ViewBinding(RequirementInboxAdapter.RequirementInboxHolderHint holder, View source)
    {
        super(holder, source);
        this.target2 = holder;
        holder.rectanleHint = Utils.findRequiredViewAsType(source, R.id.rectanleHint, "field 'rectanleHint'", RelativeLayout.class);
        holder.hintLayout = Utils.findRequiredViewAsType(source, R.id.hintLayout, "field 'hintLayout'", RelativeLayout.class);
        holder.textGotit = Utils.findRequiredViewAsType(source, R.id.text_gotit, "field 'textGotit'", TextView.class);
        holder.textHint = Utils.findRequiredViewAsType(source, R.id.hint_text, "field 'textHint'", TextView.class);
    }

    /**
     * Clears the hint fields first, then delegates so the superclass runs its own guard and clears
     * the shared row fields. A second call throws because target2 is already null.
     */
    @Override
    public void unbind()
    {
        RequirementInboxAdapter.RequirementInboxHolderHint target2 = this.target2;
        if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
        this.target2 = null;
        target2.rectanleHint = null;
        target2.hintLayout = null;
        target2.textGotit = null;
        target2.textHint = null;
        super.unbind();
    }
}
