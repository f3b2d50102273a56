/*
 * Shows one product passed in the "GOODS" intent extra: its image, price, points, weight, four
 * discounted prices and either a plain description or, for a set meal, a list of the items in the
 * set with a taste picker for each. Taste choices are kept in postBuyCombination, keyed by
 * mix_name, and each item starts on its first taste. The count is changed with the plus and minus
 * buttons. immediatelyBuy turns the product, the count and the choices into a row for DBUtil and
 * then opens ShopCartActivity, or sends a user who is not logged in to LoginActivity. The discount
 * panel is shown only while the user is logged in.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvizo.fastdevelop.imagecache.FDImageLoader;
import com.lanvizo.fastdevelop.utils.FDConvertUtil;
import com.lanvizo.fastdevelop.utils.FDValidateUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.custom.MemberDiscountDialog;
import com.lanvizo.sunnyface.db.DBUtil;
import com.lanvizo.sunnyface.model.Combination;
import com.lanvizo.sunnyface.model.Goods;
import com.lanvizo.sunnyface.utils.DialogUtil;
import com.lanvizo.sunnyface.utils.ImageLoaderUtil;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;
import com.lanvizo.sunnyface.utils.SpannableUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoodsDetailActivity extends Activity {
	/**
	 * Used for the thumbnail in init; clickImage clears its memory cache before it loads the large
	 * image.
	 */
	FDImageLoader fdImageLoader;
	/**
	 * Holds the purchase count as plain integer text. minus, plus and immediatelyBuy read it back
	 * from the view, so it must always parse as an int.
	 */
	TextView countTV;
	/**
	 * Set only at the end of init. clickImage and immediatelyBuy read it, so they depend on init
	 * having finished.
	 */
	Goods goods;
	// 套餐里组合的数据（套餐名称和口味）
	private Map<String, String> postBuyCombination = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		// Runs before init and again in onResume. After the user returns from LoginActivity, the
		// discount panel follows the new login state.
		displayDiscount();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		displayDiscount();
	}

	private void init() {
		fdImageLoader = ImageLoaderUtil.getGoodsFDImageLoader(this);

		// 数量
		countTV = (TextView) findViewById(R.id.count_tv);

		TextView herbalifeIndependentDistributorTV = (TextView) findViewById(R.id.herbalife_independent_distributor_tv);

		// The extra must be present and must be a Goods, or this throws. This local hides the
		// field until the last line of init copies it.
		Goods goods = (Goods) getIntent().getExtras().get("GOODS");
		// 简短说明
		TextView topTV = (TextView) findViewById(R.id.tv_top);
		topTV.setText(goods.name);
		LinearLayout firstLL = (LinearLayout) findViewById(R.id.first_ll);
		LinearLayout secondLL = (LinearLayout) findViewById(R.id.second_ll);

		// 图片
		ImageView imageIV = (ImageView) findViewById(R.id.image_iv);
		fdImageLoader.DisplayImage(goods.image, imageIV);
		// 价格
		TextView priceTV = (TextView) findViewById(R.id.price_tv);
		// 点数
		TextView pointsTV = (TextView) findViewById(R.id.points_tv);
		// 重量
		TextView weightTV = (TextView) findViewById(R.id.weight_tv);
		// An empty price counts as 0, as below. The shown price is price times 1.08 at 0
		// decimals: "25" shows 27.
		priceTV.setText(getString(R.string.price)
				+ FDConvertUtil.getDouble(
						String.valueOf(Double.parseDouble(FDValidateUtil.isEmptyString(goods.price) ? "0" : goods.price) * 1.08), 0));
		pointsTV.setText(getString(R.string.points)
				+ FDConvertUtil.getDouble(goods.points, 2));
		weightTV.setText(getString(R.string.weight_goods)
				+ FDConvertUtil.getDouble(goods.weight, 0) + "g");
		// 折扣价格
		TextView discountPrice1TV = (TextView) findViewById(R.id.discount_price1_tv);
		TextView discountPrice2TV = (TextView) findViewById(R.id.discount_price2_tv);
		TextView discountPrice3TV = (TextView) findViewById(R.id.discount_price3_tv);
		TextView discountPrice4TV = (TextView) findViewById(R.id.discount_price4_tv);
		// An empty price or product_base becomes 0. An empty discount entry becomes 1, so the full
		// base is subtracted. discountList needs at least four entries, or get(3) throws.
		Double price = Double.parseDouble(FDValidateUtil
				.isEmptyString(goods.price) ? "0" : goods.price);
		Double baseCount = Double
				.parseDouble(FDValidateUtil.isEmptyString(goods.product_base) ? "0"
						: goods.product_base);
		double discont1 = Double
				.parseDouble(FDValidateUtil.isEmptyString(goods.discountList
						.get(0)) ? "1" : goods.discountList.get(0));
		double discont2 = Double
				.parseDouble(FDValidateUtil.isEmptyString(goods.discountList
						.get(1)) ? "1" : goods.discountList.get(1));
		double discont3 = Double
				.parseDouble(FDValidateUtil.isEmptyString(goods.discountList
						.get(2)) ? "1" : goods.discountList.get(2));
		double discont4 = Double
				.parseDouble(FDValidateUtil.isEmptyString(goods.discountList
						.get(3)) ? "1" : goods.discountList.get(3));
		// Each tier is price*1.08 minus base*discount, with 2 decimals. For example, price 25,
		// base 10 and discount 0.2 give 27 - 2 = 25.00. An empty discount gives 27 - 10 = 17.00.
		discountPrice1TV.setText("$"
				+ FDConvertUtil.getDouble(String.valueOf(price * 1.08
						- baseCount * discont1), 2));
		discountPrice2TV.setText("$"
				+ FDConvertUtil.getDouble(String.valueOf(price * 1.08
						- baseCount * discont2), 2));
		discountPrice3TV.setText("$"
				+ FDConvertUtil.getDouble(String.valueOf(price * 1.08
						- baseCount * discont3), 2));
		discountPrice4TV.setText("$"
				+ FDConvertUtil.getDouble(String.valueOf(price * 1.08
						- baseCount * discont4), 2));

		// 优惠
		TextView discount1TV = (TextView) findViewById(R.id.discount1_tv);
		TextView discount2TV = (TextView) findViewById(R.id.discount2_tv);
		TextView discount3TV = (TextView) findViewById(R.id.discount3_tv);
		TextView discount4TV = (TextView) findViewById(R.id.discount4_tv);
		discount1TV.setText(FDConvertUtil.getPercent(goods.discountList.get(0),
				0) + getString(R.string.discount));
		discount2TV.setText(FDConvertUtil.getPercent(goods.discountList.get(1),
				0) + getString(R.string.discount));
		discount3TV.setText(FDConvertUtil.getPercent(goods.discountList.get(2),
				0) + getString(R.string.discount));
		discount4TV.setText(FDConvertUtil.getPercent(goods.discountList.get(3),
				0) + getString(R.string.discount));
		// 商品名称
		TextView title1TV = (TextView) findViewById(R.id.title1_tv);
		title1TV.setText(goods.name);
		// 套餐（普通商品或者套餐）
		if ((goods.combinationList != null && goods.combinationList.size() > 0)
				|| "2".equals(goods.belong_type)) {
			// 如果是套餐，下面的产品分销标记独立分销标记不显示
			herbalifeIndependentDistributorTV.setVisibility(View.GONE);

			firstLL.setVisibility(View.GONE);
			secondLL.setVisibility(View.VISIBLE);

			// 设置文字颜色
			int color = getResources()
					.getColor(R.color.black_light_goods_detail);

			// 套餐里的所有产品
			LinearLayout mixName_taste_LL = (LinearLayout) findViewById(R.id.mix_name_taste_ll);
			final ArrayList<Combination> combinationList = goods.combinationList;
			// For each combination this adds a name label, a RadioGroup of its tastes if tasteList
			// is not null, and an 8px spacer. Every mix_name gets a map entry: its first taste, or
			// "" if it has none. Two combinations with the same mix_name share one entry.
			for (int i = 0; combinationList != null && i < combinationList.size(); i++) {
				
				// 套餐本身
				TextView mixNameTV = new TextView(this);
				mixNameTV.setTextColor(color);
				mixNameTV.setId(i);
				mixNameTV.setTag(i);
				// Only a non-empty taste list gets the "select taste" text. A null or empty list
				// gets the bare name at 18sp and maps to "".
				if (combinationList.get(i).tasteList != null
						&& combinationList.get(i).tasteList.size() > 0) {// 有口味的
					mixNameTV.setText(SpannableUtil.spannableToString(
							combinationList.get(i).mix_name,getString(R.string.select_taste)));
					postBuyCombination.put(combinationList.get(i).mix_name,
							combinationList.get(i).tasteList.get(0));
					
				} else {// 没有口味的
					mixNameTV.setText(combinationList.get(i).mix_name);
					mixNameTV.setTextSize(18.0f);
					postBuyCombination.put(combinationList.get(i).mix_name, "");
				}
				mixName_taste_LL.addView(mixNameTV);

				if (combinationList.get(i).tasteList != null) {
					RadioGroup tasteRG = new RadioGroup(this);
					tasteRG.setId(i);
					tasteRG.setTag(i);
					final int posistion = i;
					int size = combinationList.get(i).tasteList.size();
					for (int j = 0; j < size; j++) {
						
						// 设置套餐的口味
						RadioButton rb = new RadioButton(this);
						rb.setButtonDrawable(R.drawable.taste_selector);
						rb.setText(combinationList.get(i).tasteList.get(j));
						rb.setTextColor(color);
						// Taste buttons get ids 1000+j, which the listener turns back into the
						// tasteList index. Within one group the ids are unique, so groups can
						// reuse the same range.
						rb.setId(1000 + j);
						rb.setTag(1000 + j);
						tasteRG.addView(rb);

						// 默认给选口味选择第一个
						if (j == 0) {
							// Checking the first button makes the starting choice match the
							// default stored in postBuyCombination above.
							rb.setChecked(true);
						}

					}
					tasteRG
							.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(RadioGroup group,
										int checkedId) {
									// For example, if the second button is checked, the id is 1001
									// and the index is 1.
									int positionID = group.getCheckedRadioButtonId() - 1000;
									String taste = combinationList.get(posistion).tasteList
											.get(positionID);
									String nameStr = combinationList
											.get(posistion).mix_name;
									// The map only updates names that init stored, so no new key
									// is ever added here.
									if (postBuyCombination
											.containsKey(nameStr)) {
										postBuyCombination
												.put(nameStr, taste);
									}
									System.out
											.println("===========nimei==="
													+ nameStr + "====" + taste);
								}
							});
					mixName_taste_LL.addView(tasteRG);
				}
				// 间隔的view
				View mView = new View(this);
				LinearLayout.LayoutParams lpLayoutParam = new LinearLayout.LayoutParams(
						100, 8);
				mView.setLayoutParams(lpLayoutParam);
				mixName_taste_LL.addView(mView);
			}

			// 详情
			TextView content2TV = (TextView) findViewById(R.id.content2_tv);
			content2TV.setText(goods.description);

		} else {
			TextView content1TV = (TextView) findViewById(R.id.content1_tv);
			content1TV.setText(goods.description);
		}
		// Copies the local into the field so the click handlers can reach the product.
		this.goods = goods;
	}

	public void back(View v) {
		finish();
	}

	public void rightView(View v) {
		new MemberDiscountDialog(this).show();
	}

	public void clickImage(View v) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_image,
				null);
		ImageView imageView = (ImageView) view.findViewById(R.id.image_iv);
		
		fdImageLoader.clearMemoryCache();
		ImageLoaderUtil.getGoodsBigFDImageLoader(this).DisplayImage(goods.image, imageView);
		DialogUtil.create(this, view).setCanceledOnTouchOutside(true);
	}

	/**
	 * The count never goes below 1: at 1 the click does nothing.
	 */
	public void minus(View v) {
		String countStr = countTV.getText().toString();
		int count = Integer.parseInt(countStr);
		if (count > 1) {
			countTV.setText(--count + "");
		}
	}

	/**
	 * No upper bound is applied here.
	 */
	public void plus(View v) {
		int count = Integer.parseInt(countTV.getText().toString());
		countTV.setText(++count + "");
	}

	public void immediatelyBuy(View v) {
		// A user who is not logged in is only sent to LoginActivity; nothing is saved, and the buy
		// button has to be pressed again after login.
		if (!SharedPreferencesUtil.isLogined(this)) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			ContentValues values = new ContentValues();
			values.put("product_id", goods.id);
			values.put("name", goods.name);
			values.put("image", goods.image);
			values.put("count", countTV.getText().toString());
			values.put("points", goods.points);
			values.put("weight", goods.weight);
			// price and price_false both store the raw price string, without the 1.08 factor used
			// on screen.
			values.put("price", goods.price);
			values.put("price_false", goods.price);
			values.put("discount", SharedPreferencesUtil
					.getMemberDiscount(this));
			values.put("description", goods.description);
			values.put("insert_time", goods.insert_time);
			values.put("base_count", goods.product_base);
			// Joins the first four discount entries with commas, e.g. "0.1,0.2,0.3,0.4".
			values.put("discountList", goods.discountList.get(0) + ","
					+ goods.discountList.get(1) + ","
					+ goods.discountList.get(2) + ","
					+ goods.discountList.get(3));
			// 形成提交的字符串
			values.put("post_combination_string", postCombinationString());
			values.put("save_combination_string", saveCombinationString());
			// The row is added before the cart opens, so ShopCartActivity can find it. This
			// activity stays on the back stack.
			DBUtil.getInstance(this).add(values);

			Intent intent = new Intent(this, ShopCartActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Builds the order string from each combination's mix_id and its chosen taste. For example, id
	 * 7 with no taste and id 9 with "Vanilla" give "7;9:Vanilla;". Without combinations it returns
	 * "". It relies on init having put every mix_name into postBuyCombination.
	 */
	private String postCombinationString() {
		String combinationString = "";
		if (goods.combinationList != null) {
			for (int i = 0; i < goods.combinationList.size(); i++) {
				String combinationID = goods.combinationList.get(i).mix_id;
				String combinationType = postBuyCombination
						.get(goods.combinationList.get(i).mix_name);
				if (combinationType.equals("")) {
					combinationString = combinationString + combinationID
							+ ";";
				} else {
					combinationString = combinationString + combinationID
							+ ":" + combinationType + ";";
				}
			}
			System.out.println("combinationString：=" + combinationString);
			return combinationString;
		} else {
			return combinationString;
		}
	}

	/**
	 * 保存购物车商品中的套餐名称+口味
	 * 
	 * @return
	 */
	private String saveCombinationString() {
		// Writes every taste of each combination, not the chosen one. For example, 9 "Shake" with
		// Vanilla and Cocoa gives "9:Shake,Vanilla,Cocoa;", and 7 "Bar" with no tastes gives
		// "7:Bar;".
		String combinationString = "";
		if (goods.combinationList != null) {
			for (int i = 0; i < goods.combinationList.size(); i++) {
				String combinationName = goods.combinationList.get(i).mix_name;
				String combinationID = goods.combinationList.get(i).mix_id;
				ArrayList<String> combinationTypeList = goods.combinationList
						.get(i).tasteList;
				// 套餐中口味
				if (combinationTypeList != null
						&& combinationTypeList.size() > 0) {
					String typeString = "";
					for (int j = 0; j < combinationTypeList.size(); j++) {
						typeString = typeString + combinationTypeList.get(j)
								+ ",";
					}
					// Drops the trailing comma left by the loop.
					typeString = typeString.substring(0,
							typeString.length() - 1);
					combinationString = combinationString + combinationID + ":"
							+ combinationName + "," + typeString + ";";
				} else {
					combinationString = combinationString + combinationID + ":"
							+ combinationName + ";";
				}
			}
			System.out.println("combinationString：===2===="
					+ combinationString);
			return combinationString;
		} else {
			return combinationString;
		}
	}

	/**
	 * Hides or shows the discount block by login state. It is called from both onCreate and
	 * onResume.
	 */
	private void displayDiscount() {
		if (!SharedPreferencesUtil.isLogined(this)) {
			findViewById(R.id.ll_good_detail_discount).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_good_detail_discount).setVisibility(
					View.VISIBLE);
		}

	}
}
