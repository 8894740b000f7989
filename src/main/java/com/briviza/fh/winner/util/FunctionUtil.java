/*
 * Static helpers shared by screens: string checks, keyboard and navigation intents, bitmap and
 * list measuring, and formatting of match values such as handicap, pass type, plan type, price,
 * probability and score. The formatting methods take server strings and fall back to a fixed text
 * ("", "免费", "0", "-") on empty or unparsable input instead of throwing. Several of them reuse
 * strNotNull or one another.
 */
package com.briviza.fh.winner.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.MainActivity;

/**
 * 通用工具方法
 *
 * Codes: passType.name "1*1" is a single match (单关), "N*1" a combination (N串1); planType.name
 * "1" is 稳健, "2" is 以小博大. Probabilities are fractions ("0.652"), scores "2:1", prices numbers.
 */
public class FunctionUtil {

	/**
	 * Null, blank and the literal "null" count as empty.
	 */
	public static boolean strNotNull(String str) {
		// Example: "  null " is empty because the check trims first, while "0" is not empty.
		return str != null && str.trim().length() > 0 && !"null".equals(str.trim());
	}

	/**
	 * True when the text is non-empty and all digits.
	 */
	public static boolean isNumer(String str) {
		// matches needs the whole string to fit, so "12a" and "" both give false.
		return str != null && str.matches("[0-9]+");
	}

	/**
	 * True when the password holds anything but letters, digits and "_".
	 */
	public static boolean containInvalidChars(String str) {
		// An empty string gives false because * allows zero characters; null also gives false.
		return str != null && !str.matches("[A-Za-z0-9_]*");
	}

	/**
	 * The field's text with spaces removed, e.g. "138 1234 5678" gives "13812345678".
	 */
	public static String getPhoneNumber(EditText editText) {
		return editText.getText().toString().replace(" ", "");
	}

	/**
	 * 隐藏软键盘
	 */
	public static void setKeyboardGone(Activity activity, EditText editText) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 拨打客服电话（ACTION_DIAL只填入号码，由用户拨出）
	 */
	public static void callPhone(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * 切换主界面Tab：MainActivity的广播接收器按tag切换
	 */
	public static void changeMainTabTag(Activity activity, String tag) {
		Intent intent = new Intent("changeMainTabAction");
		intent.putExtra("index", tag);
		// Any receiver registered for this action gets it; the extra carries the tab tag under
		// "index".
		activity.sendBroadcast(intent);
	}

	/**
	 * 把主页面（TabHost）带到前台，尚未创建时启动它
	 */
	public static void startTabhost(Activity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		// REORDER_TO_FRONT moves an existing MainActivity to the top of the task instead of
		// creating a second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
	}

	/**
	 * 页面滚到顶部：ScrollView直接滚到顶，其他视图取得焦点，使所在页面滚到它的位置
	 */
	public static void scorllTotop(View view) {
		if (view instanceof ScrollView) {
			view.scrollTo(0, 0);
		} else {
			// A view must be focusable in touch mode to take focus on a touch screen; requestFocus
			// then lets a scrolling parent bring it into view.
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.requestFocus();
		}
	}

	/**
	 * 圆形头像：取中间的正方形裁成圆
	 */
	public static Bitmap createCircleImage(Bitmap source) {
		if (source == null) {
			return null;
		}
		// Example: a 300x200 image gives a 200x200 square starting at x=50.
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
				(source.getHeight() - size) / 2, size, size);
		Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle of radius size/2 lies fully inside the square, so the shader paints only the
		// square's own pixels and CLAMP never shows.
		paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(target).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return target;
	}

	/**
	 * 列表所有行的高度之和（含分隔线）
	 */
	public static int getTotalHeightofListView(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int total = 0;
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				// Each row is built as a fresh view and measured with spec 0 (UNSPECIFIED), so
				// rows take the height they want, not a height fitted to the list width.
				View item = adapter.getView(i, null, listView);
				item.measure(0, 0);
				// Dividers sit between rows, so n rows add n-1 divider heights.
				total += item.getMeasuredHeight() + (i > 0 ? listView.getDividerHeight() : 0);
			}
		}
		return total;
	}

	/**
	 * 足球让球数，如"(-1)"；无让球时为空
	 */
	public static String getConcede(String concede) {
		if (!strNotNull(concede) || "0".equals(concede.trim())) {
			return "";
		}
		String value = concede.trim();
		// Example: "1" gives "(+1)" in red, "-1" stays "(-1)", and "0" or a blank value gives "".
		if (!value.startsWith("-") && !value.startsWith("+")) {
			value = "+" + value;
		}
		return "<font color='#f34649'>(" + value + ")</font>";
	}

	/**
	 * 篮球让分，格式同足球让球
	 */
	public static String getJclqConcede(String rfsfConcede) {
		return getConcede(rfsfConcede);
	}

	/**
	 * 是否单关（passType.name为"1*1"）
	 */
	public static boolean passTypeIsDanGuan(String passTypeName) {
		return "1*1".equals(passTypeName);
	}

	/**
	 * 足球过关类型："足球单关"或"足球N串1"
	 */
	public static void setPassType(Context context, TextView textView, String passTypeName) {
		if (passTypeIsDanGuan(passTypeName)) {
			textView.setText("足球单关");
			textView.setTextColor(context.getResources().getColor(R.color.pass_type_1_1));
		} else {
			// Example: "3*1" shows "足球3串1"; a blank name shows "足球串关".
			textView.setText("足球" + (strNotNull(passTypeName) ? passTypeName.replace("*", "串") : "串关"));
			textView.setTextColor(context.getResources().getColor(R.color.pass_type_n_1));
		}
	}

	/**
	 * 方案类型："1"稳健，"2"以小博大
	 */
	public static String getPlanType(String planTypeName) {
		if ("2".equals(planTypeName)) {
			return "以小博大";
		} else if ("1".equals(planTypeName)) {
			return "稳健";
		}
		return "";
	}

	/**
	 * 设置方案类型文字和颜色
	 */
	public static void setPlanType(Context context, TextView textView, String planTypeName) {
		textView.setText(getPlanType(planTypeName));
		// Any value other than "2", including a blank one, takes the low-plan colour.
		textView.setTextColor(context.getResources().getColor(
				"2".equals(planTypeName) ? R.color.plan_type_high : R.color.plan_type_low));
	}

	public static void setSalePrice(TextView textView, String salePrice) {
		textView.setText(getSalePrice(salePrice));
	}

	/**
	 * 价格文字，如"18元"；空或0为"免费"
	 */
	public static String getSalePrice(String price) {
		try {
			double value = Double.parseDouble(price);
			if (value > 0) {
				// Whole values drop the decimal: "18.0" gives "18元" and "18.5" gives "18.5元"; 0,
				// negatives, null and text give "免费".
				return (value == (long) value ? String.valueOf((long) value) : String.valueOf(value)) + "元";
			}
		} catch (Exception e) {
			// 非数字按免费显示
		}
		return "免费";
	}

	public static String getMasterSalePrice(String salePrice) {
		return getSalePrice(salePrice);
	}

	/**
	 * 小数概率转百分数，取整，如"0.652"为"65"（调用处加"%"）
	 */
	public static String getProbability(String probability) {
		// Math.round rounds halves up, so "0.125" gives 12.5 and then "13"; unparsable input gives
		// "0".
		return String.valueOf(Math.round(percent(probability)));
	}

	/**
	 * 小数概率转百分数，保留一位小数，如"0.652"为"65.2"
	 */
	public static String getRealProbability(String probability) {
		// Locale.US keeps the decimal point a dot whatever the device language; bad input gives
		// "0.0".
		return String.format(java.util.Locale.US, "%.1f", percent(probability));
	}

	private static double percent(String probability) {
		try {
			return Double.parseDouble(probability) * 100;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 比分"2:1"拆成{"2","1"}；没有比分时为{"-","-"}
	 */
	public static String[] getScore(String score) {
		if (strNotNull(score)) {
			// A colon, a full-width colon or a hyphen splits the score: "2-1" and "2：1" both give
			// {"2","1"}; a score with no separator falls through to {"-","-"}.
			String[] parts = score.trim().split("[:：\\-]");
			if (parts.length >= 2) {
				return new String[] { parts[0].trim(), parts[1].trim() };
			}
		}
		return new String[] { "-", "-" };
	}
}
