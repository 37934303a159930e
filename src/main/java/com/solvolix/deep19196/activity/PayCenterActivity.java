/*
 * Runs a payment screen for one order passed in the launching Intent: it loads the user's
 * vouchers, then the list of pay methods, lets the user pick a method and a voucher, and for
 * method id 3 queries the LB and ZS LB balances to decide whether the pay button is enabled.
 * Loading is chained: onCreate requests vouchers, the voucher callback requests pay methods, and
 * that callback fills the lists and calls refreshPayData. Choosing a method in the grid sets
 * selectPayInfo and redraws the screen, and pay builds a PayInfoWrapper and hands it to
 * PayControl. Results arrive through payOverCallBack, onActivityResult, two local broadcast
 * receivers and the public *PayOver methods. Every final outcome closes the activity and notifies
 * the pay callback held by CallBackManager.
 */
package com.solvolix.deep19196.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.shengpay.express.smc.enums.TransStatus;
import com.solvolix.deep19196.adapter.PayTypeAdapter;
import com.solvolix.deep19196.adapter.RechargeVoucherAdapter;
import com.solvolix.deep19196.base.BaseActivity;
import com.solvolix.deep19196.bean.PayInfo;
import com.solvolix.deep19196.bean.PayInfoWrapper;
import com.solvolix.deep19196.bean.PayOrderInfo;
import com.solvolix.deep19196.bean.PayVoucher;
import com.solvolix.deep19196.bean.PersonalInfo;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.GetAllLBInfoControl;
import com.solvolix.deep19196.control.GetPayInfoControl;
import com.solvolix.deep19196.control.GetVoucherListControl;
import com.solvolix.deep19196.control.pay.PayControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.CallBackManager;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.ToastUtil;
import com.solvolix.deep19196.widget.NoScrollListView;
import com.solvolix.deep19196.widget.PayGridview;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Acts as its own click listener for the buttons and checkboxes and as the item listener for both
 * the voucher list and the method grid, telling the sources apart by view id.
 */
public class PayCenterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

  //是否使用龙币独家
  private boolean isUsingLBOther = false;
  //是否使用龙币混合
  private boolean isUsingLBMix = false;
  //是否使用代金券
  private boolean isUsingVoucher =  true;

  //布局view
  private View contentView;

  private TextView tvTitle;

  private ImageView imgClose;

  private ImageView arrowVouchers;
  private ImageView arrowPay;

  private TextView moneyText;
  private TextView gameText;
  private TextView accountText;
  private TextView sumText;
  private TextView sumProcesstText;
  private TextView lbBalanceText;
  private TextView lbPaymoneyText;
  private TextView ChooseVouchersText;
  private TextView lbStateText;
  private TextView lbOtherText;

  /**
   * The checked state of these two decides isUsingLBOther and isUsingLBMix in checkBalance;
   * clicking one clears the other.
   */
  private CheckBox cbUseLBOther;
  private CheckBox cbUseLBMix;

  private RelativeLayout chitLayout;
  private RelativeLayout paymodLayout;
  private RelativeLayout calculateLayout;
  private RelativeLayout lbExlusiveLayout;
  private RelativeLayout lbMixLayout;

  private LinearLayout lbLayout;

  private Button payBtn;
  private Button refresh;

  private View payView;

  private View viewLine;

  private PayGridview gridView;

  private NoScrollListView chitList;

  //初始化UI用到的数据
  RechargeVoucherAdapter mRechargeVoucherAdapter;
  /**
   * The grid adapter is bound to currentPayInfoList rather than payInfoList, so after a choice the
   * grid shows every method except the selected one.
   */
  PayTypeAdapter mPayTypeAdapter;

  /**
   * Each request control below is paired with the callback it reports to. The control is kept in a
   * field so a running task can be cancelled before a new one starts, and again in onDestroy.
   */
  private GetVoucherListControl mGetVoucherListControl;
  private ActionCallBack getVoucherCallBack;
  private GetAllLBInfoControl mGetAllLBInfoControl;
  private ActionCallBack getLBInfoCallBack;
  private GetPayInfoControl mGetPayInfoControl;
  private ActionCallBack getPayInfoCallBack;
  //支付请求
  private PayControl mPayControl;
  /**
   * Receives PayControl outcomes as integer codes; the switch in initCallBack maps them.
   */
  private ActionCallBack payOverCallBack;

  //龙币余额
  private int mLBBalance =  -1;
  //赠送龙币余额
  private int mZSLBBalance =  -1;
  //龙币是否冻结
  private boolean isLBFreeze = false;
  //赠送龙币是否冻结
  private boolean isZSLBFreeze = false;

  //当前使用的代金券，有效期 未使用 使用中 未过期的
  private PayVoucher selectPayVoucher;
  //当前选择支付方式
  private PayInfo selectPayInfo;
  //代金券列表
  private ArrayList<PayVoucher> payVoucherList;
  //当前点击支付方式，其它支付方式的位置
  private int lastPosition = -1;
  //其他支付方式列表
  private ArrayList<PayInfo> payInfoList;
  //当前支付方式列表，即去掉当前支付方式剩余的其他支付方式
  private ArrayList<PayInfo> currentPayInfoList;
  //充值金额，流水号等信息
  private PayOrderInfo mPayOrderInfo;


  /**
   * The steps run in a fixed order. Views must exist before initData binds the adapters, initData
   * reads the order before anything uses it, and initCallBack must run before the voucher request
   * below, because that request is given getVoucherCallBack.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A transparent window background lets whatever is behind the activity show around the layout.
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // The layout and its widgets are looked up by resource name through ReflectResource rather
    // than by generated ids.
    contentView = ReflectResource.getInstance(this).getLayoutView("yl_activity_paycenter");
    setContentView(contentView);
    // Touching outside the window does not close the screen; leaving goes through the cancel
    // confirmation instead.
    this.setFinishOnTouchOutside(false);
    initView();
    initData();
    initCallBack();
    initListener();
    // This loading dialog stays up across both chained requests and is closed in
    // getPayInfoCallBack.
    DialogManager.getInstance().showLoadingDialog(PayCenterActivity.this, "正在加载...");

    mGetVoucherListControl = new GetVoucherListControl(this);
    mGetVoucherListControl.getVoucherList(mPayOrderInfo.getServerNum(),mPayOrderInfo.getUserName(),getVoucherCallBack);
  }

  /**
   * Looks up every widget by its layout name. The divider line starts hidden and is shown on the
   * first method choice in onItemClick.
   */
  private void initView() {
    tvTitle = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,"recharge_title");

    imgClose = (ImageView) ReflectResource.getInstance(this).getWidgetView(contentView,"recharge_close");

    moneyText = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,"recharge_money");

    gameText = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,"recharge_game");

    accountText = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,"recharge_account");

    gridView = (PayGridview) ReflectResource.getInstance(this).getWidgetView(contentView,"recharge_grid");

    viewLine = ReflectResource.getInstance(this).getWidgetView(contentView,"view_line");

    payView =  ReflectResource.getInstance(this).getWidgetView(contentView,"pay");

    payBtn = (Button) ReflectResource.getInstance(this).getWidgetView(contentView,"recharge_pay");

    chitLayout = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(contentView,"recharge_chit");

    paymodLayout = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(contentView,"recharge_pay_mod");

    chitList = (NoScrollListView) ReflectResource.getInstance(this).getWidgetView(contentView,"recharge_chit_list");

    lbLayout = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(contentView,"lb");

    sumText = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,"recharge_sum");

    sumProcesstText = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,"recharge_sum_process");

    calculateLayout = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(contentView,"recharge_calculate");

    lbExlusiveLayout = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(contentView,"rl_lb_exlusive");

    lbMixLayout = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(contentView,"rl_lb_mix");

    cbUseLBOther = (CheckBox) ReflectResource.getInstance(this).getWidgetView(contentView,"cb_lb_exlusive");

    cbUseLBMix = (CheckBox) ReflectResource.getInstance(this).getWidgetView(contentView,"cb_lb_mix");

    lbOtherText = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,"lb_exlusive");

    lbBalanceText = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,"lb_balance");

    lbPaymoneyText = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,"lb_paymoney");

    ChooseVouchersText = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,"choose_vouchers");

    ChooseVouchersText = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,"choose_vouchers");

    arrowVouchers = (ImageView) ReflectResource.getInstance(this).getWidgetView(contentView,"recharge_arrow_1");

    arrowPay = (ImageView) ReflectResource.getInstance(this).getWidgetView(contentView,"recharge_arrow_2");

    refresh = (Button) ReflectResource.getInstance(this).getWidgetView(contentView,"recharge_refresh");

    lbStateText = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,"lbState");

    viewLine.setVisibility(View.GONE);

    // An empty ColorDrawable used as the selector removes the grid's default pressed highlight.
    gridView.setSelector(new ColorDrawable());
  }

  private void initData() {
    // The order, with its amount, user name, server number and other fields, comes from the
    // "order_info" serializable extra. Every later step reads it, so the launching Intent must
    // carry it.
    mPayOrderInfo = (PayOrderInfo)getIntent().getSerializableExtra("order_info");
    payVoucherList = new ArrayList<PayVoucher>();
    mRechargeVoucherAdapter =  new RechargeVoucherAdapter(this, payVoucherList);
    payInfoList = new ArrayList<PayInfo>();
    currentPayInfoList = new ArrayList<PayInfo>();
    // The adapters hold the same list objects that later code clears and refills, so calling
    // notifyDataSetChanged is enough to redraw them.
    mPayTypeAdapter = new PayTypeAdapter(this, currentPayInfoList);
    chitList.setAdapter(mRechargeVoucherAdapter);
    gridView.setAdapter(mPayTypeAdapter);
    // 注册微信结束广播
    LocalBroadcastManager.getInstance(this).registerReceiver(mWXpayCallBack, new IntentFilter("wx_pay_callback_action"));
    // Both receivers are registered here and unregistered in onDestroy. They are field
    // initialisers, so they already exist when onCreate runs.
    LocalBroadcastManager.getInstance(this).registerReceiver(mHeartWXpayCallBack, new IntentFilter("wx_pay_callback_action_heartpay"));
  }

  //注册控件的点击事件
  private void initListener() {
    // Every clickable view routes to onClick, and both lists route to onItemClick.
    imgClose.setOnClickListener(this);
    refresh.setOnClickListener(this);
    chitLayout.setOnClickListener(this);
    paymodLayout.setOnClickListener(this);
    payBtn.setOnClickListener(this);
    imgClose.setOnClickListener(this);
    cbUseLBOther.setOnClickListener(this);
    cbUseLBMix.setOnClickListener(this);
    gridView.setOnItemClickListener(this);
    chitList.setOnItemClickListener(this);
  }

  //刷新除龙币外的支付界面数据
  private void refreshPayData(){
    // Shows the order amount with grouping and two decimals; for example, 1234.5 becomes 1,234.50.
    DecimalFormat df = new DecimalFormat("#,##0.00");
    moneyText.setText(df.format(mPayOrderInfo.getAmount()) + "元");
    gameText.setText("游 戏：" + UserHelper.getUserInfo().getGameName());
    accountText.setText("帐 号：" + mPayOrderInfo.getUserName());
    //如果有代金券列表
    if(payVoucherList != null && payVoucherList.size() > 0){
      //按照代金券面值 从小到大排序
      Collections.sort(payVoucherList, new Comparator<PayVoucher>() {
        // Sorts by face value, ascending. Each type_amount must parse as a number, because
        // Double.parseDouble throws otherwise.
        @Override
        public int compare(PayVoucher vou1, PayVoucher vou2) {
          double amount1 = Double.parseDouble(vou1.getType_amount());
          double amount2 = Double.parseDouble(vou2.getType_amount());
          if (amount1 < amount2)
            return -1;
          else if (amount1 > amount2)
            return 1;
          else
            return 0;
        }
      });

      //使用面值小的代金券先
      //充值金额大于最小面值 则选中，如果充值金额不大于最小面值忽略代金券
      if(Double.parseDouble(mPayOrderInfo.getAmount()+"") >= Double.parseDouble(payVoucherList.get(0).getType_Minimum())) {
        // Only the cheapest voucher is tested for preselection, against its own minimum. Example:
        // an amount of 100 with vouchers worth 10 (minimum 50) and 20 (minimum 200) selects the 10
        // voucher, giving 100-10=90 below.
        payVoucherList.get(0).setIsSelect("1");
        selectPayVoucher = new PayVoucher(payVoucherList.get(0));
      }
      //动态增加一个选中代金券项
      PayVoucher selectVoucher = new PayVoucher();
      // A placeholder with id -1 and amount 0 is inserted at index 0. After this the real vouchers
      // start at index 1, and picking the placeholder subtracts nothing.
      selectVoucher.setType_name("未选择代金券");
      selectVoucher.setType_id("-1");
      selectVoucher.setType_Minimum("0");
      selectVoucher.setType_amount("0");
      selectVoucher.setUsing("0"); // 未选择代金券时设置为未使用状态
      if(selectPayVoucher == null){ // 充值金额不满足所有代金券的最小使用金额时，选择未选择代金券
        // When the cheapest voucher's minimum is not met, the placeholder becomes the selection.
        selectVoucher.setIsSelect("1");
        selectPayVoucher = new PayVoucher(selectVoucher);
      }
      payVoucherList.add(0, selectVoucher);
      mRechargeVoucherAdapter.notifyDataSetChanged();
    }else{
      // With no vouchers, the calculation shows the full amount minus 0.
      sumProcesstText.setText(mPayOrderInfo.getAmount() + "-" + "0" + "=");
      sumText.setText(mPayOrderInfo.getAmount() + "");
    }

    if(selectPayVoucher != null){
      //选中代金券，刷新需支付的金额
      if(TextUtils.isEmpty(selectPayVoucher.getType_amount())){
        // An empty amount is treated as 0.0 so BigDecimal can parse it.
        selectPayVoucher.setType_amount("0.0");
      }
      // The order amount goes through its string form into BigDecimal, so the subtraction is exact
      // before the result is turned back into a double. A negative result is floored to 0; for
      // example, an amount of 5 with a 10 voucher shows 0.
      BigDecimal   voucherPrice   =   new BigDecimal(selectPayVoucher.getType_amount());
      double needPay =  new BigDecimal(mPayOrderInfo.getAmount()+"").subtract(voucherPrice).doubleValue();
      if(needPay < 0){
        needPay = 0;
      }
      // A selection with an empty name counts as no voucher, both for isUsingVoucher and for the
      // label.
      if(TextUtils.isEmpty(selectPayVoucher.getType_name())){  // 代金券名称为空，视为未选择代金券
        isUsingVoucher = false;
        ChooseVouchersText.setText("选择代金券");
      }else{
        isUsingVoucher = true;
        ChooseVouchersText.setText(selectPayVoucher.getType_name());
      }
      sumProcesstText.setText(mPayOrderInfo.getAmount() + "-" + voucherPrice + "=");
      sumText.setText(needPay + "");
    }

    // The grid is redrawn because currentPayInfoList was refilled just before this call.
    mPayTypeAdapter.notifyDataSetChanged();
  }

  //刷新龙币信息
  private void refreshLB(){
    // Any earlier balance query is cancelled and a new one is started. getLBInfoCallBack closes
    // this dialog and then runs checkBalance.
    DialogManager.getInstance().showLoadingDialog(PayCenterActivity.this, "正在查询龙币余额...");
    if (mGetAllLBInfoControl != null) {
      mGetAllLBInfoControl.cancelTask();
    }
    mGetAllLBInfoControl = new GetAllLBInfoControl(this);
    mGetAllLBInfoControl.getAllLBInfo(mPayOrderInfo.getUserName(), getLBInfoCallBack);
  }

  //检查龙币支付的状态
  private void checkBalance(){
    // Works out which LB options are offered and whether the pay button is enabled. It uses the
    // balances and freeze flags set by getLBInfoCallBack plus the two checkbox states. needPay
    // starts at the full order amount and is reduced by the selected voucher only in the branches
    // that assign it.
    double needPay = mPayOrderInfo.getAmount();//需支付的金额
    //有龙币

    if(!isLBFreeze && mLBBalance > 0 && !isZSLBFreeze && mZSLBBalance > 0){//独家龙币没冻结并且赠送龙币没冻结且龙币余额大于0且赠送龙币大于0
      // Mixed payment is offered only when both balances are positive and neither is frozen.
      lbMixLayout.setVisibility(View.VISIBLE);
      cbUseLBMix.setEnabled(true);
      if(!cbUseLBMix.isChecked() && (selectPayVoucher != null && payVoucherList != null && payVoucherList.size() > 0)){
        BigDecimal   voucherPrice   =   new BigDecimal(selectPayVoucher.getType_amount());
        needPay =  new BigDecimal(mPayOrderInfo.getAmount()+"").subtract(voucherPrice).doubleValue();
      }else if(cbUseLBMix.isChecked() && (selectPayVoucher != null && payVoucherList != null && payVoucherList.size() > 0)){
        //如果使用混合龙币支付，选中代金券列表中的第一项
        for(int i = 0; i< payVoucherList.size(); i++){
          // With mixed payment checked, index 0 is selected, which after refreshPayData is the
          // placeholder, so no voucher applies. needPay keeps the full amount here, and only the
          // displayed total uses mixNeedPay.
          if(i == 0){
            payVoucherList.get(i).setIsSelect("1");
          }else{
            payVoucherList.get(i).setIsSelect("0");
          }
        }
        selectPayVoucher = new PayVoucher(payVoucherList.get(0));
        mRechargeVoucherAdapter.notifyDataSetChanged();
        if(TextUtils.isEmpty(selectPayVoucher.getType_amount())){
          selectPayVoucher.setType_amount("0.0");
        }
        BigDecimal   voucherPrice   =   new BigDecimal(selectPayVoucher.getType_amount());
        double mixNeedPay =  new BigDecimal(mPayOrderInfo.getAmount()+"").subtract(voucherPrice).doubleValue();
        if(mixNeedPay < 0){
          mixNeedPay = 0;
        }
        if(TextUtils.isEmpty(selectPayVoucher.getType_name())){  // 代金券名称为空，视为未选择代金券
          isUsingVoucher = false;
          ChooseVouchersText.setText("选择代金券");
        }else{
          isUsingVoucher = true;
          ChooseVouchersText.setText(selectPayVoucher.getType_name());
        }
        sumProcesstText.setText(mPayOrderInfo.getAmount() + "-" + voucherPrice + "=");
        sumText.setText(mixNeedPay + "");
      }

      // The voucher picker is hidden while mixed payment is checked and shown again otherwise.
      if(cbUseLBMix.isChecked()){
        chitLayout.setVisibility(View.GONE);
        chitList.setVisibility(View.GONE);
      }else{
        chitLayout.setVisibility(View.VISIBLE);
        chitList.setVisibility(View.VISIBLE);
      }
    }else{
      /**
       * 龙币混合支付默认未选中状态
       */
      isUsingLBMix = false;
      // When the two balances are not both usable, the mix checkbox is cleared, disabled and
      // hidden, so isUsingLBMix cannot stay true.
      cbUseLBMix.setChecked(false);
      cbUseLBMix.setEnabled(false);
      lbMixLayout.setVisibility(View.GONE);

      if(selectPayVoucher != null && payVoucherList != null && payVoucherList.size() > 0){
        BigDecimal   voucherPrice   =   new BigDecimal(selectPayVoucher.getType_amount());
        needPay =  new BigDecimal(mPayOrderInfo.getAmount()+"").subtract(voucherPrice).doubleValue();
      }
    }

    // A frozen LB balance disables the pay button and shows the notice. The branches below set the
    // button again, so their result is the final state.
    if(isLBFreeze){
      lbStateText.setText("龙币已冻结，详情请联系客服！");
      lbStateText.setVisibility(View.VISIBLE);
      payBtn.setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("_yl_btn_phone_code_gray"));
      payBtn.setEnabled(false);
    }else{
      payBtn.setEnabled(true);
      lbStateText.setText("");
      lbStateText.setVisibility(View.GONE);
    }

    // ZS LB options apply only with a positive, unfrozen ZS balance. Otherwise the ZS checkbox is
    // cleared and disabled, and its row is hidden.
    if(mZSLBBalance > 0 && !isZSLBFreeze){
      cbUseLBOther.setEnabled(true);
      // ZS-only payment overrides mixed payment, so the mix checkbox is cleared.
      if(cbUseLBOther.isChecked()){
        isUsingLBOther = true;
        cbUseLBMix.setChecked(false);
        isUsingLBMix = false;
        // Each mode compares its own funds with needPay. Example with LB 30, ZS 50 and needPay 60:
        // ZS only gives 50, which is too little; mixed gives 80, which is enough; LB alone gives
        // 30, which is too little.
        if(mZSLBBalance >= needPay){
          payBtn.setEnabled(true);
          payBtn.setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("recharge_btn"));
          payBtn.setText("立即支付");
        }else{
          payBtn.setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("_yl_btn_phone_code_gray"));
          payBtn.setEnabled(false);
          payBtn.setText("余额不足请充值后再试");
        }
      }else{
        isUsingLBOther = false;
        if(cbUseLBMix.isChecked()){
          isUsingLBMix = true;
          // Mixed funds add up each balance that is not frozen.
          int mixLbTotal = 0;
          if(!isLBFreeze){
            mixLbTotal += mLBBalance;
          }
          if(!isZSLBFreeze){
            mixLbTotal += mZSLBBalance;
          }
          if(mixLbTotal >= needPay){
            payBtn.setEnabled(true);
            payBtn.setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("recharge_btn"));
            payBtn.setText("立即支付");
          }else{
            payBtn.setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("_yl_btn_phone_code_gray"));
            payBtn.setEnabled(false);
            payBtn.setText("余额不足请充值后再试");
          }
        }else{
          isUsingLBMix = false;
          // With neither checkbox checked, the LB balance alone must cover needPay.
          if(isLBFreeze || mLBBalance < needPay){
            payBtn.setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("_yl_btn_phone_code_gray"));
            payBtn.setEnabled(false);
            payBtn.setText("余额不足请充值后再试");
          }else{
            payBtn.setEnabled(true);
            payBtn.setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("recharge_btn"));
            payBtn.setText("立即支付");
          }
        }
      }

      // Redraws the ZS balance text over its whole length, orange when ZS-only payment is active
      // and grey otherwise.
      SpannableStringBuilder style=new SpannableStringBuilder(lbOtherText.getText().toString());
      if(isUsingLBOther)
        style.setSpan(new ForegroundColorSpan(Color.rgb(255, 119, 0)),0,lbOtherText.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      else
        style.setSpan(new ForegroundColorSpan(Color.rgb(191, 191, 191)),0,lbOtherText.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      lbOtherText.setText(style);

    }else{
      /**
       * 赠送龙币支付默认未选中状态
       */
      isUsingLBOther = false;
      cbUseLBOther.setChecked(false);
      cbUseLBOther.setEnabled(false);
      lbExlusiveLayout.setVisibility(View.GONE);
      if(isLBFreeze || mLBBalance < needPay){
        payBtn.setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("_yl_btn_phone_code_gray"));
        payBtn.setEnabled(false);
        payBtn.setText("余额不足请充值后再试");
      }else{
        payBtn.setEnabled(true);
        payBtn.setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("recharge_btn"));
        payBtn.setText("立即支付");
      }
    }
  }

  //点击代金券数据的逻辑
  private void clickVoucherLayout(){
    // Toggles the voucher list; with no vouchers it only shows a toast.
    if(payVoucherList != null && payVoucherList.size() != 0){
      if(chitList.isShown()){
        chitList.setVisibility(View.GONE);
        arrowVouchers.setImageDrawable(ReflectResource.getInstance(this).getDrawable("arrow_down"));
        // On collapse, the label goes back to the chosen voucher's name when one is in use; while
        // the list is open, the label reads as a prompt.
        if(isUsingVoucher){
          ChooseVouchersText.setText(selectPayVoucher.getType_name());
        }else{
          ChooseVouchersText.setText("选择代金券");
        }
      }else{
        arrowVouchers.setImageDrawable(ReflectResource.getInstance(this).getDrawable("arrow_up"));
        ChooseVouchersText.setText("选择代金券");
        chitList.setVisibility(View.VISIBLE);
      }
    }else{
      ToastUtil.showToast(this,"没有代金券", Toast.LENGTH_SHORT);
    }
  }

  //点击其他支付逻辑
  private void clickOtherPayLayout(){
    // Toggles the method grid and flips the arrow to match.
    if(gridView.isShown()){
      arrowPay.setImageDrawable(ReflectResource.getInstance(this).getDrawable("arrow_down"));
      gridView.setVisibility(View.GONE);
    }else{
      gridView.setVisibility(View.VISIBLE);
      arrowPay.setImageDrawable(ReflectResource.getInstance(this).getDrawable("arrow_up"));
    }
  }

  //刷新当前支付界面，选择后的界面
  private void refreshCurrentPayType(){
    // Method id 3 shows the LB section and starts a balance query, while any other id hides that
    // section. Both cases show the voucher and total rows.
    payView.setVisibility(View.VISIBLE);
    if(selectPayInfo.getId() == 3){//龙币支付
      lbLayout.setVisibility(View.VISIBLE);
      chitLayout.setVisibility(View.VISIBLE);
      calculateLayout.setVisibility(View.VISIBLE);
      lbPaymoneyText.setText(mPayOrderInfo.getAmount()+"");
      refreshLB();
    }else{
      lbLayout.setVisibility(View.GONE);
      chitLayout.setVisibility(View.VISIBLE);
      calculateLayout.setVisibility(View.VISIBLE);
    }
    tvTitle.setText(selectPayInfo.getPayname());
    // The button is enabled here; for id 3, checkBalance sets it again once the balances arrive.
    payBtn.setEnabled(true);
    payBtn.setText("立即支付");
  }

  /**
   * Sends the order, with the current method, voucher and LB choice, through a new PayControl.
   */
  private void pay(){
    //支付界面当前只能进行一次，请勿再次请求
    if(mPayControl != null && (selectPayInfo.getId() != 6 && selectPayInfo.getId() !=8)){
      // While a PayControl from an earlier attempt exists, a new payment is refused and the cancel
      // dialog is shown, except for method ids 6 and 8, which may start again.
      showCancelPayDialog();
      return;
    }

    if(selectPayInfo.getId() != 3){//非龙币支付
      // For methods other than id 3, a chosen voucher whose using flag is "1" blocks payment with
      // a toast.
      if(isUsingVoucher && selectPayVoucher != null && selectPayVoucher.getUsing().equals("1")){
        ToastUtil.showToast(this, "该代金券使用中，请稍后再试！", Toast.LENGTH_SHORT);
        return;
      }
    }

    DialogManager.getInstance().showLoadingDialog(PayCenterActivity.this, "正在支付中...");

    PayInfoWrapper mPayInfo = new PayInfoWrapper();
    mPayInfo.setAmount(mPayOrderInfo.getAmount());
    mPayInfo.setUserName(mPayOrderInfo.getUserName());
    mPayInfo.setOrder(mPayOrderInfo.getOrder());
    mPayInfo.setServerNum(mPayOrderInfo.getServerNum());
    mPayInfo.setPlayerName(mPayOrderInfo.getPlayerName());
    mPayInfo.setExtra(mPayOrderInfo.getExtra());
    mPayInfo.setProductName(mPayOrderInfo.getProductName());
    // The whole voucher list is sent; the voucher details are added only when isUsingVoucher is
    // set.
    mPayInfo.setVoucherList(payVoucherList);
    mPayInfo.setPayMethod(selectPayInfo.getId());//支付方式
    if(isUsingVoucher){
      mPayInfo.setUseVoucher(true);
      mPayInfo.setVouType(selectPayVoucher.getType_id());
      mPayInfo.setDeduction(selectPayVoucher.getType_amount());
      mPayInfo.setVouKey(selectPayVoucher.getVoucher_key());
    }

    // For id 3 the bank code follows the LB mode, with mixed payment taking precedence over
    // ZS-only. Other methods send the bank code of the chosen PayInfo.
    if(mPayInfo.getPayMethod() == 3){//龙币支付
      if(isUsingLBMix){
        mPayInfo.setBank("YLMIX");//使用混合龙币
      }else if(isUsingLBOther){
        mPayInfo.setBank("YLZS");//使用赠送龙币
      }else{
        mPayInfo.setBank("SOLVOLIX");//使用龙币
      }
    }else{
      mPayInfo.setBank(selectPayInfo.getPaybank());
    }

    // Reached with an existing control only for ids 6 and 8; that task is cancelled before the new
    // one starts.
    if(mPayControl != null){
      mPayControl.cancelTask();
    }
    mPayControl = new PayControl(PayCenterActivity.this);
    mPayControl.pay(mPayInfo,payOverCallBack);
  }

  /**
   * Asks the user to confirm leaving; any result from the dialog closes the screen and reports
   * cancellation.
   */
  private void showCancelDiaolg(){
    DialogManager.getInstance().showPayCancelDialog(PayCenterActivity.this, new ActionCallBack() {
      @Override
      public void onActionResult(int resultCode, Object result) {
        finish();
        callBackCancel();
      }
    });
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed and routed to the same confirmation as the close icon. Other keys return
    // false without reaching the superclass handler.
    if(keyCode == KeyEvent.KEYCODE_BACK){
      showCancelDiaolg();
      return true;
    }
    return false;
  }

  /**
   * 初始化回调
   */
  private void initCallBack(){
    // First loading step. A failed or empty result leaves the voucher list empty with no voucher
    // in use. Either way, the pay-method request follows, so the screen still loads without
    // vouchers.
    getVoucherCallBack = new ActionCallBack() {
      @Override
      public void onActionResult(int resultCode, Object result) {
        payVoucherList.clear();
        // Only resultCode 1 with a non-empty list counts as success.
        if (resultCode == 1 && result != null && !((ArrayList<PayVoucher>)result).isEmpty()) {
          payVoucherList.addAll((ArrayList<PayVoucher>)result);
        } else {//获取代金券列表失败
          selectPayVoucher = null;
          isUsingVoucher = false;
        }

        if (mGetPayInfoControl != null) {
          mGetPayInfoControl.cancelTask();
        }
        mGetPayInfoControl = new GetPayInfoControl(PayCenterActivity.this);
        mGetPayInfoControl.getPayListInfo(mPayOrderInfo.getUserName(),getPayInfoCallBack);
      }
    };
    // Second loading step: it closes the loading dialog opened in onCreate. On failure it closes
    // the screen and reports cancellation to the host.
    getPayInfoCallBack = new ActionCallBack(){
      @Override
      public void onActionResult(int resultCode, Object result) {
        DialogManager.getInstance().closeLoadingDialog();
        if (resultCode == 1) {
          ArrayList<PayInfo> payInfos = (ArrayList<PayInfo>) result;
          payInfoList.clear();
          payInfoList.addAll(payInfos);
          // Both lists start with the full set of methods; onItemClick later removes the chosen
          // one from currentPayInfoList.
          currentPayInfoList.clear();
          currentPayInfoList.addAll(payInfos);
          refreshPayData();
        } else {//获取支付方式列表失败
          ToastUtil.showToast("获取支付列表失败，请稍后重试",PayCenterActivity.this);
          finish();
          callBackCancel();
        }
      }
    };
    // The balance values -1 and -2 are sentinels, both mapped to 0, with LB marked frozen only for
    // -1. For the ZS balance, both -1 and 0 count as frozen. A ZS value of -2 hides the ZS row and
    // leaves the ZS fields as they were, which is -1 and not frozen if no earlier query set them.
    getLBInfoCallBack =  new ActionCallBack() {
      @Override
      public void onActionResult(int resultCode, Object result) {
        // resultCode is not consulted; the balances come straight from the PersonalInfo result.
        PersonalInfo mPersonalInfo = (PersonalInfo)result;
        if(mPersonalInfo.getLbBalance() == -1) {//龙币冻结，剩余龙币数显示冻结状态
          isLBFreeze = true;
          mLBBalance = 0;
        } else if(mPersonalInfo.getLbBalance() == -2) {//龙币不存在
          isLBFreeze = false;
          mLBBalance = 0;
        } else {//龙币余额
          isLBFreeze = false;
          mLBBalance = mPersonalInfo.getLbBalance();
        }
        lbBalanceText.setText(mLBBalance + "");

        if(mPersonalInfo.getZslbBalance() == -1 || mPersonalInfo.getZslbBalance() == 0) {//赠送龙币余额冻结，剩余龙币数为0状态
          isZSLBFreeze = true;
          mZSLBBalance = 0;
          lbOtherText.setText(mZSLBBalance + "");
          lbExlusiveLayout.setVisibility(View.VISIBLE);
        } else if(mPersonalInfo.getZslbBalance() == -2) {//赠送龙币不存在，显示隐藏
          lbExlusiveLayout.setVisibility(View.GONE);
        } else {//赠送龙币余额
          isZSLBFreeze = false;
          mZSLBBalance = mPersonalInfo.getZslbBalance();
          lbOtherText.setText(mZSLBBalance + "");
          lbExlusiveLayout.setVisibility(View.VISIBLE);
        }
        // checkBalance runs only after both balances are stored, because it reads all four fields.
        checkBalance();
        DialogManager.getInstance().closeLoadingDialog();
      }
    };
    payOverCallBack = new ActionCallBack() {
      @Override
      public void onActionResult(int result, Object msg) {
        // Code 1 carries the Alipay status string for alipayOver, and 3, 5 and 6 map to cancel,
        // success and failure. Any other code is ignored, and the screen stays open.
        switch (result) {
          case 1://支付宝支付完成
            String aliWap =(String)msg;
            alipayOver(aliWap);
            break;
          case 3://取消支付
            showCancelPayDialog();
            break;
          case 5://支付成功
            callBackSuccess();
            break;
          case 6://支付失败
            callBackFail();
            break;
          default:
            break;
        }
      }
    };
  }

  /**
   * 处理支付宝支付结果
   */
  public void alipayOver(String aliStatus){
    // Maps the Alipay result strings: 9000 is success, 8000 is pending, 6001 is cancel, and 4000
    // and 6002 are failure. Any other string does nothing.
    if(aliStatus.equals("9000")){//订单支付成功
      callBackSuccess();
    }else if(aliStatus.equals("8000")){//正在支付，状态待确定
      callBackChecking();
    }else if(aliStatus.equals("6001")){//用户取消操作
      showCancelPayDialog();
    }else if(aliStatus.equals("4000")){//订单支付失败
      callBackFail();
    }else if(aliStatus.equals("6002")){//网络连接错误
      callBackFail();
    }
  }

  /**
   * 根据结果字符串处理支付结果
   */
  public void msfPayOver(String result){
    // Checks substrings in this order, so a result containing both "success" and "cancel" counts
    // as success. A string matching none of them leaves the screen open.
    if (result.contains("success")) {
      callBackSuccess();
    } else if (result.contains("paying")) {
      callBackChecking();
    } else if (result.contains("cancel")) {
      showCancelPayDialog();
    }
  }

  /**
   * 检测卡类支付结果
   */
  public void cardPayOver(String status){
    // Only exact matches are acted on; unknown statuses are ignored.
    if(status.equals("card_pay_success")){
      callBackSuccess();
    }else if(status.equals("card_pay_fail")){
      callBackFail();
    }else if(status.equals("card_pay_cancel")){
      showCancelPayDialog();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results without data are ignored.
    if (data == null) {
      return;
    }
    //支付点返回处理
    if (requestCode == 1001 && resultCode == 1002) {
      //获取支付结果
      String returnValue = data.getStringExtra("returnValue");
      // Only request 1001 with result 1002 is handled. The returned value is classed by
      // TransStatus, and anything neither successful nor failed is treated as a cancel.
      if (TransStatus.isSuccess(returnValue)) {
        callBackSuccess();
      } else if (TransStatus.isFailed(returnValue)) {
        callBackFail();
      } else {
        showCancelPayDialog();
      }
    }
  }

  //成功回调，发送通知，关闭资源
  private void callBackSuccess(){
    // Each final outcome follows the same steps: close the loading dialog, finish, then notify the
    // pay callback registered in CallBackManager if there is one.
    DialogManager.getInstance().closeLoadingDialog();
    finish();
    if(CallBackManager.getInstance().getPayCallBack() != null){
      CallBackManager.getInstance().getPayCallBack().onPaySuccess();
    }
  }

  //失败回调，发送通知，关闭资源
  private void callBackFail(){
    DialogManager.getInstance().closeLoadingDialog();
    finish();
    if(CallBackManager.getInstance().getPayCallBack() != null){
      CallBackManager.getInstance().getPayCallBack().onPayFailed();
    }
  }

  //支付检查中回调，发送通知，关闭资源
  private void callBackChecking(){
    DialogManager.getInstance().closeLoadingDialog();
    finish();
    if(CallBackManager.getInstance().getPayCallBack() != null){
      CallBackManager.getInstance().getPayCallBack().onPayChecking();
    }
  }

  //取消支付回调，发送通知，关闭资源
  private void callBackCancel(){
    DialogManager.getInstance().closeLoadingDialog();
    finish();
    if(CallBackManager.getInstance().getPayCallBack() != null){
      CallBackManager.getInstance().getPayCallBack().onPayCancel();
    }
  }

  //取消支付对话框
  private void showCancelPayDialog(){
    // Closes the loading dialog before showing the cancel dialog; the dialog's result leads to
    // callBackCancel.
    DialogManager.getInstance().closeLoadingDialog();
    DialogManager.getInstance().showCancelPayOverDialog(PayCenterActivity.this, new ActionCallBack() {
      @Override
      public void onActionResult(int resultCode, Object result) {
        callBackCancel();
      }
    });
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
    // The voucher list and the method grid share this handler and are told apart by view id.
    if(adapterView.getId() == chitList.getId()){
      // Tapping the voucher that is already selected does nothing.
      if(payVoucherList.get(position).getIsSelect().equals("0")){
        /**
         * 判断代金券选择后能否优惠
         */
        if(Double.parseDouble(mPayOrderInfo.getAmount()+"") < Double.parseDouble(payVoucherList.get(position).getType_Minimum())){
          // Below the voucher's minimum, the selection is kept and only a toast is shown, but the
          // totals below are still redrawn from the current selection. Example: an amount of 100
          // and a voucher with a minimum of 200 keeps the earlier voucher.
          ToastUtil.showToast(this, "充值金额大于"+payVoucherList.get(position).getType_Minimum()+"元才能使用该代金券", Toast.LENGTH_SHORT);
        }else{
          isUsingVoucher = true;
          for(int i = 0; i< payVoucherList.size(); i++){
            if(i==position){
              payVoucherList.get(i).setIsSelect("1");
            }else{
              payVoucherList.get(i).setIsSelect("0");
            }
          }
          // The select flags mark exactly one entry with "1", and selectPayVoucher is built from
          // the tapped entry.
          selectPayVoucher = new PayVoucher(payVoucherList.get(position));
          mRechargeVoucherAdapter.notifyDataSetChanged();
        }

        BigDecimal   voucherPrice   =   new BigDecimal(selectPayVoucher.getType_amount());
        double needPay =  new BigDecimal(mPayOrderInfo.getAmount()+"").subtract(voucherPrice).doubleValue();
        if(needPay < 0){
          needPay = 0;
        }
        isUsingVoucher = true;
        ChooseVouchersText.setText(selectPayVoucher.getType_name());
        sumProcesstText.setText(mPayOrderInfo.getAmount() + "-" +voucherPrice + "=");
        sumText.setText(needPay + "");

        // Only method id 3 rechecks balances, since there the voucher changes what the balances
        // must cover.
        if(selectPayInfo.getId() == 3){
          checkBalance();
        }
      }

    }else if(adapterView.getId() == gridView.getId()){
      if(!viewLine.isShown()){
        viewLine.setVisibility(View.VISIBLE);
      }
      payBtn.setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("recharge_btn"));
      // Maps a grid position to an index in payInfoList. The grid shows payInfoList without the
      // entry at lastPosition, so positions at or after it shift by one. Example with A,B,C,D:
      // tapping 1 selects B and the grid then shows A,C,D; tapping 2 gives index 3, D; tapping 0
      // next gives A. The first tap uses the position directly, because the grid still shows the
      // full list.
      if(lastPosition == -1){
        lastPosition = position;
      }else if(position >= lastPosition){
        lastPosition = position+1;
      }else{
        lastPosition = position;
      }
      currentPayInfoList.clear();
      currentPayInfoList.addAll(payInfoList);
      // The chosen method is read before it is removed from the displayed list.
      selectPayInfo = new PayInfo(payInfoList.get(lastPosition));
      currentPayInfoList.remove(lastPosition);
      mPayTypeAdapter.notifyDataSetChanged();
      refreshCurrentPayType();
    }
  }

  @Override
  public void onClick(View view) {
    // Clicks are told apart by view id.
    if(view.getId() == imgClose.getId()){
      showCancelDiaolg();
    }else if(view.getId() == refresh.getId()){
      refreshLB();
    }else if(view.getId() == chitLayout.getId()){
      clickVoucherLayout();
    }else if(view.getId() == paymodLayout.getId()){
      clickOtherPayLayout();
    }else if(view.getId() == cbUseLBOther.getId()){
      // The two LB checkboxes exclude each other: clicking one clears the other, then checkBalance
      // recomputes the flags and the pay button.
      cbUseLBMix.setChecked(false);
      checkBalance();
    }else if(view.getId() == cbUseLBMix.getId()){
      cbUseLBOther.setChecked(false);
      checkBalance();
    }else if(view.getId() == payBtn.getId()){
      pay();
    }
  }

  // 微信支付结果广播
  private BroadcastReceiver mWXpayCallBack = new BroadcastReceiver(){

    @Override
    public void onReceive(Context context, Intent intent) {
      // Only return_code decides the outcome; a missing or unknown code leaves the screen open.
      String order = intent.getStringExtra("out_trade_no");
      String status = intent.getStringExtra("return_code");
      String msg = intent.getStringExtra("return_msg");
      if("CANCEL".equals(status)){
        showCancelPayDialog();
      }else if("SUCCESS".equals(status)){
        callBackSuccess();
      }else if("FAIL".equals(status)){
        callBackFail();
      }
    }
  };

  // 微信心跳使用广播
  private BroadcastReceiver mHeartWXpayCallBack = new BroadcastReceiver(){
    @Override
    public void onReceive(Context context, Intent intent) {
      // Codes 00 to 03 map to success, failure, cancel and pending. A non-empty error message is
      // toasted on failure, and on cancel unless it is "cancel".
      String code = intent.getStringExtra("return_code");
      String errcode = intent.getStringExtra("return_errcode");
      String errmsg = intent.getStringExtra("return_errmsg");
      if(code.equals("00")){//success
        callBackSuccess();
      }
      else if(code.equals("01")){//fail
        if(!TextUtils.isEmpty(errmsg))
          ToastUtil.showToast(errmsg, PayCenterActivity.this);
        callBackFail();
      }
      else if(code.equals("02")){//cancel
        if(!TextUtils.isEmpty(errmsg) && !errmsg.equals("cancel")){
          ToastUtil.showToast(errmsg, PayCenterActivity.this);
        }
        showCancelPayDialog();
      }
      else if(code.equals("03")){//检测中
        callBackChecking();
      }
    }
  };

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Closes each dialog this screen may have opened, cancels each request control it created and
    // unregisters both receivers.
    DialogManager.getInstance().closeLoadingDialog();
    DialogManager.getInstance().closePayCancelDialog();
    DialogManager.getInstance().closeCancelPayOverDialog();

    if(mPayControl != null) {
      mPayControl.cancelTask();
    }

    if (mGetVoucherListControl != null) {
      mGetVoucherListControl.cancelTask();
    }
    if(mGetAllLBInfoControl != null){
      mGetAllLBInfoControl.cancelTask();
    }
    if(mGetPayInfoControl != null){
      mGetPayInfoControl.cancelTask();
    }
    if(mWXpayCallBack != null){
      LocalBroadcastManager.getInstance(this).unregisterReceiver(mWXpayCallBack);
    }

    if(mHeartWXpayCallBack != null){
      LocalBroadcastManager.getInstance(this).unregisterReceiver(mHeartWXpayCallBack);
    }
  }
}
