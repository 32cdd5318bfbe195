/*
 * Static helpers for the order screens: navigation between payment result, order detail, product
 * detail and the main screen, plus dialog, toast, countdown and bitmap file helpers. Navigation
 * methods build intents with the same extra keys the target screens read back. The methods that
 * leave the current screen cast the context to BaseActivity and finish it, so they need an
 * activity context. The only shared state is the static toast reused by showToast.
 */
package com.galtevan.yyt.order.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.app.ApplicationHolder;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.archmage.Router;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.order.R;
import com.galtevan.yyt.order.detail.OrderDetailActivity;
import com.galtevan.yyt.order.payresult.PayResultActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.List;

public class OrderUtil
{
	private static Toast toast;

	/**
	 * The layout passed in must contain views with ids cancel and leave; leave runs the callback
	 * before dismissing, and the dialog is shown at once.
	 */
	public static void showLeaveDialog(Context context, int layout, final DgLeaveFuncP leaveFunc)
	{
		final AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
		View view = View.inflate(context, layout, null);
		normalDialog.setView(view);
		final AlertDialog dialog = normalDialog.create();
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.leave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				leaveFunc.onLeave();
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/*
	 * 拨打电话
	 */
	public static void callPhone(Context mContext, String num)
	{
		// ACTION_CALL places the call directly instead of opening the dialer, which Android allows
		// only once the call-phone permission is granted.
		Intent intent = new Intent(Intent.ACTION_CALL);
		Uri data = Uri.parse("tel:" + num);
		intent.setData(data);
		mContext.startActivity(intent);
	}

	/*
	 * 判断list是否空
	 */
	public static boolean isListEmpty(List list)
	{
		if (list == null || list.size() == 0)
		{
			return true;
		}
		return false;
	}

	public static void switchToMainTab(Context context, int selectTab)
	{
		// The broadcast carries the tab index to receivers registered for main_switch_filter. The
		// router then opens the main screen, and the caller is finished.
		Intent mainIntent = new Intent("main_switch_filter");
		mainIntent.putExtra("main_switch_tab", selectTab);
		LocalBroadcastManager.getInstance(context).sendBroadcast(mainIntent);
		Router.getRouteRequest().build("/main/MainActivity").navigate();
		((BaseActivity) context).finish();
	}

	public static void returnFromPayResult(Context context, boolean hasPassedBooking, String orderId, String category, String productId, String productDestId)
	{
		// When true, a pending copy-order flag sends the user to order detail and otherwise to
		// product detail; when false it always goes to order detail. Each branch uses keepCurrent
		// false, but product detail neither opens nor finishes anything for a category without a
		// detail screen.
		if(hasPassedBooking)
		{
            if(AccountHelper.getInstance().isCopyOrder())
            {
                // Cleared before navigating so the flag affects a single return only.
                AccountHelper.getInstance().setCopyOrder(false);
                startOrderDetail(context, false, orderId, category);
            }
            else
            {
                startProductDetail(context, false, category, productId, productDestId);
            }
		}
		else
		{
            startOrderDetail(context, false, orderId, category);
		}
	}


	//从此处进去订单详情不用finish,其他情况需要finish
	public static void openOrderDetail(Context context, String orderId, String category)
	{
		startOrderDetail(context, true, orderId, category);
	}

	/**
	 * keepCurrent true just starts the detail on top. false adds CLEAR_TOP with SINGLE_TOP, so an
	 * order detail already in the task is brought forward and the screens above it are removed,
	 * and then the caller is finished.
	 */
	private static void startOrderDetail(Context context, boolean keepCurrent, String orderId, String category)
	{
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("order_detail_category", category);
		intent.putExtra("orderId", orderId);
		if (keepCurrent)
		{
			context.startActivity(intent);
		}
		else
		{
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
			((BaseActivity) context).finish();
		}
	}


	//从此处进去产品详情不用finish,其他情况需要finish
	public static void openProductDetail(Context context, String category, String productId, String productDestId)
	{
		startProductDetail(context, true, category, productId, productDestId);
	}

	private static void startProductDetail(Context context, boolean keepCurrent, String category, String productId, String productDestId)
	{
		Class<?> detailActivity = getDetailActivityClass(category);
		if (detailActivity != null)
		{
			Intent intent = new Intent(context, detailActivity);
			intent.putExtra("productId", productId);
			// Only route products get the destination id, matching what startPayResult stores.
			if ("CATEGORY_ROUTE".equals(category))
			{
				intent.putExtra("PRODUCTDESTID", productDestId);
			}
			if (keepCurrent)
			{
				context.startActivity(intent);
			}
			else
			{
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
				((BaseActivity) context).finish();
			}
		}
	}

	@Nullable
	private static Class<?> getDetailActivityClass(String category)
	{
		Class<?> detailActivity = null;
		if ("CATEGORY_ROUTE".equals(category))
		{
			detailActivity = Router.getRouteClass("/main/HolidayDetailActivity");
		}
		else if ("CATEGORY_TICKET".equals(category))
		{
			detailActivity = Router.getRouteClass("/ticket/TicketDetailActivity");
		}
		else if ("CATEGORY_CRUISE".equals(category))
		{
			detailActivity = Router.getRouteClass("/ship/ShipDetailActivity");
		}
		return detailActivity;
	}

	/**
	 * PayResultActivity.initView reads these extras back by the same keys.
	 */
	public static void startPayResult(Context context, boolean hasPassedBooking, boolean hasPaySuccess, String orderId, String category, String productId, String productDestId)
	{
		Intent intent = new Intent(context, PayResultActivity.class);
		intent.putExtra("has_passed_booking", hasPassedBooking);
		intent.putExtra("has_pay_success", hasPaySuccess);
		intent.putExtra("orderId", orderId);
		intent.putExtra("productId", productId);
		// The destination id is written only for CATEGORY_ROUTE, so PayResultActivity reads null
		// for it in every other category.
		if("CATEGORY_ROUTE".equals(category))
		{
		intent.putExtra("PRODUCTDESTID", productDestId);
		}
		intent.putExtra("order_detail_category", category);
		context.startActivity(intent);
	}

	/**
	 * Blocks the calling thread; an interrupt ends the wait early and only prints the trace.
	 */
	public static void sleep(int millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

    public static void showToast(final String message)
    {
        // Empty messages are ignored.
        if (!StringUtils.isEmpty(message))
        {
            runOnMainThread(new Runnable()
			{
				@Override
				public void run()
				{
					// The single static toast is created once with the application context and
					// afterwards only gets new text, so rapid calls update one toast instead of
					// queuing several.
					if (toast == null)
					{
						toast = Toast.makeText(ApplicationHolder.getContext(),message,Toast.LENGTH_SHORT);
					}
					else
					{
						toast.setText(message);
					}
					toast.show();
				}
			});
        }
    }

    public static void runOnMainThread(Runnable runnable)
    {
        // Always posts, even from the main thread, so the runnable runs later rather than inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Turns seconds into HH:MM:SS with two-digit padding. For example, 3725 gives 1 hour, leaving
     * 125, then 2 minutes, leaving 5, so "01:02:05". Zero or negative input gives all zeros, and
     * 100 hours or more gives three hour digits.
     */
    public static String formatCountdown(long number)
    {
        if(number <= 0)
        {
            return "00:00:00";
        }
        StringBuffer ss = new StringBuffer();
        if(number >= 3600)
        {
            long hh = number / 3600;
            ss.append(hh < 10 ? "0" + hh + ":" : hh + ":");
            number -= hh * 3600;
        }
        else
        {
            ss.append("00:");
        }

        if(number >= 60)
        {
            long mm = number / 60;
            ss.append(mm < 10 ? "0" + mm + ":" : mm + ":");
            number -= mm * 60;
        }
        else
        {
            ss.append("00:");
        }

        ss.append(number < 10 ? "0" + number : number);

        return ss.toString();
    }

	public static void saveBitmap(Bitmap bitmap, String filePath)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Compresses to JPEG at quality 60 in memory first, then writes the bytes; any failure is
		// printed rather than thrown, and the stream is closed in finally.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(filePath);
			fos.write(baos.toByteArray());

			fos.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public static Bitmap decodeSampledBitmap(String filePath)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		final int MAX_SIZE = 1280;
		int targetSize = Math.max(options.outWidth, options.outHeight);
		// Divides the longer side by 1280 with integer division, so 4000 by 3000 gives 3. A longer
		// side below 2560 gives 0 or 1, which becomes a full-size decode.
		int scale = targetSize / MAX_SIZE;

		// decode with InSampleSize
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inSampleSize = scale > 1 ? scale : 1;
		op.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, op);
	}

	/**
	 * 判断 SD Card 是否可用
	 */
	public static boolean isSdCardMounted()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}


    /**
     * Callback that showLeaveDialog runs when the leave button is tapped.
     */
    public interface DgLeaveFuncP
    {
        void onLeave();
    }

}
