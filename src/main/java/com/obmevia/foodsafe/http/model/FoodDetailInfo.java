/*
 * Serializable food-ingredient detail record: private fields, each with a plain getter and setter
 * that store and return the value as given. Nothing is derived or validated; dates, price, shelf
 * life and attachments are set independently, so keeping them consistent (for example shelf start,
 * end and shelf life) is up to whoever fills the object. Date and List getters return the stored
 * object itself, so changing it changes this record too.
 */
package com.obmevia.foodsafe.http.model;

import java.util.Date;
import java.util.List;

public class FoodDetailInfo extends BaseInfo{

    /**
     * Boolean flag read through isDr, the boolean getter form, rather than getDr.
     */
    private boolean dr;
    private String qualityFuint;
    private String batch;
    private String code;
    private Date createDate;
    private Date updateDate;
    private String funit;
    private String foodType;
    /**
     * Held as a String, whereas GovMerchantInfo and the list models keep their ids as int.
     */
    private String id;
    private String name;
    /**
     * Quantity is text, so arithmetic on it needs parsing first; a non-numeric value would fail
     * there, not here.
     */
    private String num;
    private String prePackaging;
    private String producer;
    /**
     * An int, so the price can hold no fractional part, unlike the float dish prices elsewhere.
     */
    private int purchasingPrice;
    private String remark;
    private Date shelfEndDate;
    /**
     * Plain int, independent of shelfStartDate and shelfEndDate; nothing here recomputes one from
     * the others.
     */
    private int shelfLife;
    private Date shelfStartDate;
    private String supplier;
    private String cateringCoId;
    /**
     * Field name kept as written; the accessors use the same spelling.
     */
    private String commonFoodCategoriyId;
    private Date buyDate;
    private Date expirationDate;
    private String buyPerson;
    /**
     * Reuses the Annex nested type of WasteDetailInfo for attached items.
     */
    private List<WasteDetailInfo.Annex> ingredientAnnex;

    public List<WasteDetailInfo.Annex> getIngredientAnnex() {
        return ingredientAnnex;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it show up here; null
     * is accepted.
     */
    public void setIngredientAnnex(List<WasteDetailInfo.Annex> ingredientAnnex) {
        this.ingredientAnnex = ingredientAnnex;
    }

    public String getQualityFuint() {
        return qualityFuint;
    }

    public void setQualityFuint(String qualityFuint) {
        this.qualityFuint = qualityFuint;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public Date getBuyDate() {
        return buyDate;
    }

    /**
     * Stores the Date reference, not a copy; mutating it afterwards alters buyDate here.
     */
    public void setBuyDate(Date buyDate) {
        this.buyDate = buyDate;
    }

    public String getBuyPerson() {
        return buyPerson;
    }

    public void setBuyPerson(String buyPerson) {
        this.buyPerson = buyPerson;
    }

    public String getCateringCoId() {
        return cateringCoId;
    }

    public void setCateringCoId(String cateringCoId) {
        this.cateringCoId = cateringCoId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCommonFoodCategoriyId() {
        return commonFoodCategoriyId;
    }

    public void setCommonFoodCategoriyId(String commonFoodCategoriyId) {
        this.commonFoodCategoriyId = commonFoodCategoriyId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public boolean isDr() {
        return dr;
    }

    public void setDr(boolean dr) {
        this.dr = dr;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getFoodType() {
        return foodType;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public String getFunit() {
        return funit;
    }

    public void setFunit(String funit) {
        this.funit = funit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrePackaging() {
        return prePackaging;
    }

    public void setPrePackaging(String prePackaging) {
        this.prePackaging = prePackaging;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public int getPurchasingPrice() {
        return purchasingPrice;
    }

    /**
     * No range check: negative or zero prices are stored as given.
     */
    public void setPurchasingPrice(int purchasingPrice) {
        this.purchasingPrice = purchasingPrice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Date getShelfEndDate() {
        return shelfEndDate;
    }

    public void setShelfEndDate(Date shelfEndDate) {
        this.shelfEndDate = shelfEndDate;
    }

    public int getShelfLife() {
        return shelfLife;
    }

    /**
     * Any int is accepted, including zero or negative.
     */
    public void setShelfLife(int shelfLife) {
        this.shelfLife = shelfLife;
    }

    public Date getShelfStartDate() {
        return shelfStartDate;
    }

    public void setShelfStartDate(Date shelfStartDate) {
        this.shelfStartDate = shelfStartDate;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
