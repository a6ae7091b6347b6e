/*
 * Stand-in for the login/pay SDK's Order (not rebuilt): what the game asks to be paid.
 */
package com.huosdk.huounion.sdk.pay;

/**
 * Holds an order's fields; HuoUnionPay.pay reads only its id, name, price and ext, and the other
 * values are only stored.
 */
public class Order {
	private String cpOrderId;
	private String currency;
	private int productPrice;
	private String productName;
	private String ext;
	private int productCnt;
	private int isStandard;
	private String productDesc;
	private String productId;

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public int getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(int productPrice) {
		this.productPrice = productPrice;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setProductCnt(int productCnt) {
		this.productCnt = productCnt;
	}

	public void setIsStandard(int isStandard) {
		this.isStandard = isStandard;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
