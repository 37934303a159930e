/*
 * Shows a small confirmation dialog for switching accounts, filling the generic normal-dialog
 * layout with its title, message and button labels in code. Cancel closes the dialog through
 * DialogManager, while OK runs the listener supplied by the caller; the dialog does not close
 * itself on confirm.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseNothingDialog;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;

public class ExitLoginDialog extends BaseNothingDialog {
    /**
     * The context passed in is stored here and used to resolve the layout and widgets by name.
     */
    private Context mContext;
    private View contentView;
    private Button tvOk;
    private Button tvCancel;
    private TextView tvTitle;
    private TextView tvMsg;
    private View.OnClickListener clickListener;

    public ExitLoginDialog(Context context, View.OnClickListener listener) {
        super(context);
        mContext = context;
        clickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_normal");

        // 设置对话框的内容视图
        setContentView(contentView);

        initView();
        initListener();
    }

    private void initView() {
        tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "title");
        tvMsg = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "message");
        tvCancel = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "negativeButton");
        tvOk = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "positiveButton");

        // These texts are set in code, overriding whatever the shared layout contains.
        tvTitle.setText("温馨提示");
        tvMsg.setText("确定切换账号");
        tvOk.setText("确定");
        tvCancel.setText("取消");
    }

    private void initListener() {
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing goes through DialogManager, not dismiss, so the manager's own record of
                // this dialog is handled there.
                DialogManager.getInstance().closeExitLoginDialog();
            }
        });
        // Confirming only runs the caller's listener, so that listener decides whether and how the
        // dialog closes.
        tvOk.setOnClickListener(clickListener);
    }

}
