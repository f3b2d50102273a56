/*
 * Shows the cart rows stored in the local database, works out a cart discount from their total
 * points and price, saves it and related flags to SharedPreferences, and lists each row with a
 * discounted and an undiscounted price. init reloads the rows, recomputes totals and flags, and
 * installs a fresh adapter; it runs on create and again after every delete. The adapter reads the
 * activity's list and discount fields directly. Public handlers taking a View close the cart,
 * reopen GoodsActivity or move on to SureBuyActivity. Tapping a row image rebuilds a Goods from
 * the row and opens GoodsDetailActivity.
 */
package com.lanvizo.sunnyface.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvizo.fastdevelop.imagecache.FDImageLoader;
import com.lanvizo.fastdevelop.utils.FDConvertUtil;
import com.lanvizo.fastdevelop.utils.FDValidateUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.db.DBUtil;
import com.lanvizo.sunnyface.model.Combination;
import com.lanvizo.sunnyface.model.Goods;
import com.lanvizo.sunnyface.utils.ImageLoaderUtil;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;
import com.lanvizo.sunnyface.utils.ToastUtil;
import com.lanvizo.sunnyface.utils.TopUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 购物车
 */
public class ShopCartActivity extends ListActivity implements AdapterView.OnItemClickListener{
    FDImageLoader fdImageLoader;
    /**
     * Rows from DBUtil.queryAll, each a map from column name to string; count, points, price and
     * weight are parsed with Double.parseDouble wherever they are used, so a non-numeric value
     * throws NumberFormatException.
     */
    ArrayList<HashMap<String,String>> list;
    /**
     * Price multiplier for the cart (1 means no discount, 0.65 means pay 65%), already capped by
     * the member discount; every row in getView reads it.
     */
    double discount;
    /**
     * Saved as the permanent discount; it differs from discount only in tiers 3 and 4, where
     * discount drops to 0.58 but this stays at 0.65.
     */
    double discountPermanent=1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_card);
        TopUtil.setTitle(this, R.string.shop_card);
        init();
    }

    private void init() {
        list = DBUtil.getInstance(this).queryAll();
        
        double pointsDouble=0;
        double price=0;
        // Totals weight each row by its count, e.g. rows (points 200, price 300, count 2) and
        // (points 100, price 500, count 1) give points 500 and price 1100.
        for (int i = 0, count = list.size(); i < count; i++) {
            HashMap<String, String> item = list.get(i);
            double thisCount=Double.parseDouble(item.get("count"));
            pointsDouble += ( Double.parseDouble(item.get("points")) * thisCount);
            price += ( Double.parseDouble(item.get("price")) * thisCount);
        }
        
        // The points bands are disjoint and the price check runs last, so any cart under 1050 ends
        // with tip flag 1; at 1050 or more the flag is 2, 3 or 4 for points 300–499, 600–999 or
        // 3000–3999, and 0 otherwise.
        int scorIdentityFlag = 0; 
        int amountDiscountFlag = 0;  
        if(pointsDouble>=3000&& pointsDouble<=3999){
            scorIdentityFlag = 4; 
        }
        if(pointsDouble>=600&& pointsDouble<=999){
            scorIdentityFlag = 3; 
        }
        if(pointsDouble>=300&& pointsDouble<=499){
            scorIdentityFlag = 2; 
        }
        if(price<1050){
            scorIdentityFlag = 1; 
        }
        //购满1050则有攒指折扣
        if(price>=1050){
            amountDiscountFlag = 1; 
        }
        
        
        if(pointsDouble>=500 && pointsDouble<1000){
            amountDiscountFlag = 2;  
        }
        if(pointsDouble>=1000 && pointsDouble<4000){
            amountDiscountFlag = 3;  
        }
        
        if(pointsDouble>=4000){
            amountDiscountFlag = 4;  
        }
        
        // Tiers 3 and 4 map to the same pair of values; tier 2 from the example sets both fields
        // to 0.65.
        switch (amountDiscountFlag) {
            case 0:
                discount =1;
                discountPermanent = 1;
                break;
            case 1:
                discount =0.75;
                discountPermanent = 0.75;
                break;
            case 2:
                discount =0.65;
                discountPermanent = 0.65;
                break;
            case 3:
                discount =0.58;
                discountPermanent = 0.65;
                break;
            case 4:
                discount =0.58;
                discountPermanent = 0.65;
                break;
            default:
                break;
        }
        
        // the lower of the cart discount and the member discount applies
        double memberDiscount = Double.parseDouble(SharedPreferencesUtil.getMemberDiscount(this));
        if(discount > memberDiscount) 
        {
            discount = memberDiscount;
        }
        
        SharedPreferencesUtil.saveCurrDiscount(this, ""+discount);
        
        SharedPreferencesUtil.saveDiscountTipFlag(this, scorIdentityFlag+"");
        SharedPreferencesUtil.savePermanentDiscount(this, discountPermanent+"");
        
        // Stored as "1" exactly when points reach 4000, the same threshold as tier 4.
        if(pointsDouble>=4000){
            SharedPreferencesUtil.saveHalfDiscount(this, "1");
        }else{
            SharedPreferencesUtil.saveHalfDiscount(this, "0");
        }
        
        fdImageLoader = ImageLoaderUtil.getGoodsFDImageLoader(this);
        // A new adapter is set on every init, so after a delete the list is rebuilt from the
        // reloaded rows.
        setListAdapter(new MAdapter());
        getListView().setOnItemClickListener(this);
        
       
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        System.out.println("position:::"+position);
    }
    
    /**
     * Also handles delete-icon clicks: the row position sits in the view's plain tag and the
     * database id under the R.drawable.ic_launcher key, since keyed tags need a resource id.
     */
    private class MAdapter extends BaseAdapter implements android.view.View.OnClickListener {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            HashMap<String, String> item = list.get(position);
            
            // A new row is inflated on each call and the passed view is not reused, so the
            // listeners and tags always match this position.
            view = LayoutInflater.from(ShopCartActivity.this).inflate(R.layout.item_shop_card, null);
            
            ImageView deleteImageView = (ImageView) view.findViewById(R.id.delete_iv);
            deleteImageView.setTag(position);
            deleteImageView.setTag(R.drawable.ic_launcher,item.get("id"));
            
            deleteImageView.setOnClickListener(this);
            
            ImageView imageView = (ImageView) view.findViewById(R.id.image_iv);
            imageView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    goGoodsDetail(position);
                    
                }
            });
            fdImageLoader.DisplayImage(item.get("image"), imageView);
            
            TextView nameTV = (TextView) view.findViewById(R.id.name_tv);
            TextView countTV = (TextView) view.findViewById(R.id.count_tv);
            TextView pointsTV = (TextView) view.findViewById(R.id.points_tv);
            TextView weightTV = (TextView) view.findViewById(R.id.weight_tv);
            TextView priceTV = (TextView) view.findViewById(R.id.price_tv);
            TextView priceFalseTV = (TextView) view.findViewById(R.id.price_false_tv);
            TextView discountTV = (TextView) view.findViewById(R.id.discount_tv);
            
            // Count is shown with zero decimals, points times count with two, and weight times
            // count with zero plus "g".
            Double count=Double.parseDouble(item.get("count"));
            
            nameTV.setText(item.get("name"));
            countTV.setText(FDConvertUtil.getDouble(""+count, 0));
            
            pointsTV.setText(FDConvertUtil.getDouble(""+( Double.parseDouble(item.get("points")) * count), 2));
            weightTV.setText(FDConvertUtil.getDouble(""+( Double.parseDouble(item.get("weight")) * count), 0)+"g");
            
            Double price = Double.parseDouble(item.get("price"));
            double baseCount = Double.parseDouble(FDValidateUtil.isEmptyString(item.get("base_count")) ? "0" : item.get("base_count"));// 空的基数按0计
            
            System.out.println("count:::"+count);
            System.out.println("price:::"+price);
            System.out.println("discount:::"+discount);
            System.out.println("member discount:::"+SharedPreferencesUtil.getMemberDiscount(ShopCartActivity.this));
            // Shows the fraction taken off, e.g. discount 0.65 passes 0.35 to getPercent.
            discountTV.setText(FDConvertUtil.getPercent(1-discount,0));
            
            // With discount 1 the baseCount term is zero, so the unit price is price × 1.08
            // formatted to zero decimals, then parsed back and multiplied by count.
            if(discount==1){
                String priceTVStr=FDConvertUtil.getDouble(""+(price*1.08-(1-discount)*baseCount),0);
               
                priceTV.setText("HK$"+FDConvertUtil.getDouble(String.valueOf(Double.parseDouble(priceTVStr)*count), 2));
                    
                // Integer.parseInt needs getDouble with zero decimals to return digits only;
                // otherwise it throws NumberFormatException.
                String priceFalseTVStr=String.valueOf(Integer.parseInt(FDConvertUtil.getDouble(""+(price*1.08), 0))*count);
               

                priceFalseTV.setText("$" + FDConvertUtil.getDouble(priceFalseTVStr, 0));
            }else{
                // Unit price is price × 1.08 minus (1 − discount) × baseCount, times count, e.g.
                // price 100, baseCount 50, discount 0.65, count 2 gives (108 − 17.5) × 2 = 181.
                priceTV.setText("HK$"+FDConvertUtil.getDouble(""+((price*1.08-(1-discount)*baseCount)*count),2));

                // Comparison price ignores the discount: price 100 and count 2 gives 216.
                priceFalseTV.setText("$"+FDConvertUtil.getDouble(""+(price*1.08*count),0));
            }
            
            return view; 
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.delete_iv:
                    // The position is only printed; deletion uses the id tag.
                    int position = Integer.parseInt(view.getTag().toString());
                    String id = view.getTag(R.drawable.ic_launcher).toString();
                    DBUtil.getInstance(ShopCartActivity.this).delete(id);
                    // Reloads the cart and recomputes the discount and saved flags before setting
                    // a new adapter.
                    init();
                    System.out.println(position);
                    break;

                default:
                    break;
            }
            
        }
        
    }
    
    public void back(View v){
        finish();
    }
    
    public void continueBuy(View v){
        finish();
        Intent intent = new Intent(this, GoodsActivity.class);
        // CLEAR_TOP removes any activities above an existing GoodsActivity in the task so it comes
        // back to the top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);
    }
    
    public void sureBuy(View v){
        // An empty cart only shows a toast and stays open.
        if(list.size() < 1){
            ToastUtil.Show(this, getString(R.string.no_goods_in_shop_car));
        }else{
            finish();
            Intent intent = new Intent(this, SureBuyActivity.class);
            startActivity(intent);
        }
    }
    
    /**
     * Copies the row's columns into a Goods, mapping product_id to id and base_count to
     * product_base, and passes it as the "GOODS" extra.
     */
    private void goGoodsDetail(int position) {
        Goods goods = new Goods();
        
        HashMap<String, String> item = list.get(position);
        goods.id = item.get("product_id");
        goods.name = item.get("name");
        goods.price = item.get("price");
        goods.points = item.get("points");
        goods.weight = item.get("weight");
        goods.image = item.get("image");
        goods.description = item.get("description");
        goods.insert_time = item.get("insert_time");
        goods.product_base = item.get("base_count");
        
        String discount = item.get("discountList");
        // discountList is stored comma-joined; an empty value splits into one empty string, and a
        // null column throws here.
        String[] temp_discount_array = discount.split(",");
        ArrayList<String> list_discount = new ArrayList<String>();
        for (int i = 0; i < temp_discount_array.length; i++) {
            list_discount.add(temp_discount_array[i]);
        }  
        
        goods.discountList=list_discount; 
        String combinationString = item.get("save_combination_string");
        // An empty string means no combinations and leaves combinationList null; a null column
        // throws on equals.
        if (combinationString.equals("")) {
            goods.combinationList = null;
        } else {
            goods.combinationList = dbCombinationStringToObject(combinationString);
        }

        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("GOODS", goods);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);
        
        finish();
    }
    
    /**
     * Parses groups separated by ';', each with a "mix_id:mix_name" head and optional
     * ','-separated tastes; "1:abc,2:def,3:ghi;b:bc" gives mix 1/abc with tastes "2:def" and
     * "3:ghi", and mix b/bc with none. Each head must contain ':' or indexing [1] throws.
     */
    private ArrayList<Combination> dbCombinationStringToObject(String combinationString) {

        ArrayList<Combination> combinationList = new ArrayList<Combination>();
        
        System.out.println("combinationString-============-=-=-=asdfg==="+combinationString);
        String[] splitStr = combinationString.split(";");
        
        for(int i=0;i<splitStr.length;i++){
            //1:abc,2:def,3:ghi;b:bc,b2:cd
            Combination combination =new Combination();
            // Created for every group, so a group without tastes gets an empty list rather than
            // null.
            combination.tasteList = new ArrayList<String>();
           
            System.out.println(splitStr[i]+"=========================dsg");
            if(splitStr[i].contains(",")){
                String[] tasteSplitStr = splitStr[i].split(",");
               
                combination.mix_id = tasteSplitStr[0].split(":")[0];
                combination.mix_name = tasteSplitStr[0].split(":")[1];
                if (tasteSplitStr.length > 2) {
                    System.out.println(tasteSplitStr.length+"=="+"sag=="+tasteSplitStr[0]+"=="+tasteSplitStr[1]+"=="+tasteSplitStr[2]);
                }
               
                for (int j = 1; j < tasteSplitStr.length; j++) {
                    System.out.println("tasteSplitStr[j]==="+tasteSplitStr[j]);
                    // add(j-1, …) appends, because the list holds exactly j−1 items here; each
                    // taste keeps its full text, colon included.
                    combination.tasteList.add(j-1, tasteSplitStr[j]);
                }
            }else{
                combination.mix_id = splitStr[i].split(":")[0];
                combination.mix_name = splitStr[i].split(":")[1];
            }
            
            combinationList.add(combination);
        }
        
        return combinationList;
    }
}
