/*
 * Shows one product in a popup with actions to buy it, open its detail page or close it. Show
 * closes whatever the static currentDialog holds, then shows and records the new dialog, so only
 * the latest one stays referenced. The confirm label shows the price gap when itemPrice is greater
 * than itemFinishPrice.
 */
package com.melsarel.android.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsarel.android.app.MyApplication;
import com.melsarel.android.app.R;
import com.melsarel.android.app.activity.BaseActivity;
import com.melsarel.android.app.activity.ProductDetailActivity;
import com.melsarel.android.app.model.BiggerProduct;
import com.melsarel.android.app.model.Product;
import com.melsarel.android.app.util.ToastUtil;
import com.melsarel.android.app.view.ProductItemView;

public class MonitorDialog extends BaseDialog {

    /**
     * A null product still closes the previous dialog, but no new one is shown and null is
     * returned. If show throws, the error is logged and the dialog is returned without being
     * recorded.
     */
    public static MonitorDialog Show(BaseActivity context, Product product) {
        if (currentDialog != null)
            currentDialog.close();
        if (product == null) {
            logD("当前product 为空，不显示");
            return null;
        }
        MonitorDialog dialog = new MonitorDialog(context, product);
        try {
            dialog.show(context);
            currentDialog = dialog;
        } catch (Exception e) {
            MyApplication.application.logE(e);
        }

        return dialog;
    }

    private static MonitorDialog currentDialog;

    @Override
    public void close() {
        // The identity check stops an older dialog that closes late from clearing the reference to
        // a newer one.
        if (currentDialog == this)
            currentDialog = null;
        super.close();
    }

    private ProductItemView productView;
    private TextView confirmBtn;
    private Product product;

    private MonitorDialog(BaseActivity context, Product product) {
        super(context);
        setOutsideCloseable(true);
        isTransparentBg = false;
        // setProduct writes to productView and confirmBtn, so initView must already have assigned
        // them when this runs.
        setProduct(product);
    }

    private void setProduct(Product newProduct) {
        this.product = newProduct;
        if (product != null) {
            // This blanks shopType on the caller's own Product object before productView displays
            // it.
            product.shopType = "";
        }
        productView.setProduct(product);

        // Example: itemPrice 100.0 and itemFinishPrice 80.0 give 20.0, which fills the
        // monitor_confirm_string format. A difference of zero or less uses the buy_now text
        // instead.
        double priceDiff = this.product.itemPrice - this.product.itemFinishPrice;
        if (priceDiff > 0) {
            confirmBtn.setText(confirmBtn.getContext().getString(R.string.monitor_confirm_string, priceDiff));
        } else {
            confirmBtn.setText(confirmBtn.getContext().getString(R.string.buy_now));
        }
    }

    @Override
    View initView(LayoutInflater inflater, final ViewGroup container) {
        View contentView = inflater.inflate(R.layout.popup_monitor, container, false);
        productView = contentView.findViewById(R.id.MonitorPopupProductView);
        confirmBtn = contentView.findViewById(R.id.MonitorPopupConfirmBtn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (product == null)
                    return;
                Context context = v.getContext();
                // With a context that is not an Activity, the click does nothing and the dialog
                // stays open.
                if (context instanceof Activity) {
                    product.jumpToBuy((BaseActivity) context, new BiggerProduct.OnJumpToBuyListener() {
                        @Override
                        public void onJumpSuccess() {
                        }

                        @Override
                        public void onJumpFailed(String errorInfo) {
                            dismiss();
                            ToastUtil.show(errorInfo);
                        }
                    });
                    // The dialog closes right after the jump starts, without waiting for the
                    // listener, so a later failure shows only as a toast.
                    close();
                }
            }
        });
        View detailBtn = contentView.findViewById(R.id.MonitorPopupDetailBtn);
        detailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen gets the id, plat and the whole product, and then the dialog
                // closes.
                Intent intent = new Intent(container.getContext(), ProductDetailActivity.class);
                intent.putExtra("product_id", product.itemId);
                intent.putExtra("plat", product.plat);
                intent.putExtra("product", product);
                container.getContext().startActivity(intent);
                close();
            }
        });
        View closeButton = contentView.findViewById(R.id.MonitorPopupCloseBtn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        return contentView;
    }
}
