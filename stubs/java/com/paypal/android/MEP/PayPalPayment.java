// Stand-in for com.paypal.android.MEP.PayPalPayment (PayPal Mobile Payments Library, MPL).
package com.paypal.android.MEP;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * One payment: who is paid, in what currency, the subtotal and the invoice items.
 */
public class PayPalPayment {
	private String recipient;
	private String merchantName;
	private String currencyType;
	private String memo;
	private BigDecimal subtotal;
	private final ArrayList<Item> items = new ArrayList<Item>();

	/**
	 * One invoice line.
	 */
	public static class Item {
		public final String name;
		public final BigDecimal unitPrice;
		public final int quantity;

		public Item(String name, BigDecimal unitPrice, int quantity) {
			this.name = name;
			this.unitPrice = unitPrice;
			this.quantity = quantity;
		}
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public BigDecimal getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(BigDecimal subtotal) {
		this.subtotal = subtotal;
	}

	public ArrayList<Item> getItems() {
		return items;
	}

	public void addItem(String name, BigDecimal unitPrice, int quantity) {
		items.add(new Item(name, unitPrice, quantity));
	}
}
