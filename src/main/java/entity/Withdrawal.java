/*
 * A JPA entity for one line of a withdrawal, holding the released, returned and received
 * quantities, the price, five discount fractions and the amount, with links to its summary,
 * receiving, item, unit of measure and memo. Most setters fire property-change events through the
 * inherited changeSupport, and several set off further work: a new released quantity re-derives
 * the received quantity, asks the receiving to recompute, and recomputes the amount, which then
 * re-announces the summary's totals. The summary and receiving should be set before quantities and
 * prices, because the notifications only reach parents that are already linked. getSaveError
 * checks the line and also syncs the receiving's list and the return quantity before a save.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "withdrawal")
@NamedQueries(
    {
        // Loads every withdrawal row in no set order.
        @NamedQuery(name = "Withdrawal.findAll", query = "SELECT w FROM Withdrawal w")
    })
public class Withdrawal extends BaseEntity implements Serializable, Comparable
{

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "WithdrawalID", nullable = false)
    private Long withdrawalID;
    @Column(name = "Seq")
    private Integer seq;
    @Basic(optional = false)
    @Column(name = "ReleasedQuantity", nullable = false)
    private Double releasedQuantity;
    @Column(name = "ReceivedQuantity", precision = 22)
    private Double receivedQuantity;
    @Column(name = "ReturnQuantity", precision = 22)
    private Double returnQuantity;
    @Column(name = "VariancePercent")
    private Float variancePercent;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;
    @Basic(optional = false)
    @Column(name = "Percentage1")
    private Float percentage1;
    @Basic(optional = false)
    @Column(name = "Percentage2")
    private Float percentage2;
    @Basic(optional = false)
    @Column(name = "Percentage3")
    private Float percentage3;
    @Basic(optional = false)
    @Column(name = "Percentage4")
    private Float percentage4;
    @Basic(optional = false)
    @Column(name = "Percentage5")
    private Float percentage5;
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "Remarks", length = 100)
    private String remarks;
    @Column(name = "Memo", length = 100)
    private String memo;
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo", nullable = false)
    @ManyToOne(optional = false)
    private Withdrawalsummary withdrawalNo;
    @JoinColumn(name = "ReceivingID", referencedColumnName = "ReceivingID", nullable = false)
    @ManyToOne(optional = false)
    private Receiving receivingID;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    @OneToMany(cascade =
    {
        CascadeType.MERGE, CascadeType.REFRESH
    }, mappedBy = "withdrawalID")
    private List<Withdrawalreturndetail> withdrawalreturndetailList;
    @JoinColumn(name = "MemoNo", referencedColumnName = "MemoNo")
    @ManyToOne
    private Memo memoNo;
    @JoinColumn(name = "UnitOfMeasureCode", referencedColumnName = "UnitOfMeasureCode")
    @ManyToOne
    private Unitofmeasure unitOfMeasureCode;
    @Basic(optional = false)
    @Column(name = "Conversion", nullable = false)
    private Float conversion;
    @Transient
    private Double available;
    @Transient
    private String unit;

    public Withdrawal()
    {
        create();
        // Zero defaults let getBalance and getDiscountedPrice unbox without failing on a new line;
        // releasedQuantity is left null so getSaveError still demands it.
        this.amount = 0D;
        this.paidAmount = 0D;
        this.price = 0D;
        this.percentage1 = 0F;
        this.percentage2 = 0F;
        this.percentage3 = 0F;
        this.percentage4 = 0F;
        this.percentage5 = 0F;

        // A conversion of 1 means the price is per buy unit.
        conversion = 1F;

    }

    // Sets only the id, leaving amount, price, percentages and conversion null, so getBalance and
    // getDiscountedPrice need values set first.
    public Withdrawal(Long withdrawalID)
    {
        this.withdrawalID = withdrawalID;
    }

    // The percentages and conversion stay null here as well.
    public Withdrawal(Long withdrawalID, Double releasedQuantity, Double price, Double amount)
    {
        this.withdrawalID = withdrawalID;
        this.releasedQuantity = releasedQuantity;
        this.price = price;
        this.amount = amount;
    }

    public Long getWithdrawalID()
    {
        return withdrawalID;
    }

    public void setWithdrawalID(Long withdrawalID)
    {
        Long oldWithdrawalID = this.withdrawalID;
        this.withdrawalID = withdrawalID;
        changeSupport.firePropertyChange("withdrawalID", oldWithdrawalID, withdrawalID);
    }

    public Integer getSeq()
    {
        return seq;
    }

    public void setSeq(Integer seq)
    {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    public Double getReleasedQuantity()
    {
        return releasedQuantity;
    }

    public void setReleasedQuantity(Double releasedQuantity)
    {
        // The summary's total yards is read before the assignment so the event it fires carries
        // both the old and the new total.
        Double oldTotalYards = null;
        // Rounding comes first, so the stored value, the event and the derived received quantity
        // all use the rounded number.
        releasedQuantity = round4(releasedQuantity);
        Double oldReleasedQuantity = this.releasedQuantity;
        if (withdrawalNo != null)
        {
            oldTotalYards = withdrawalNo.getTotalYards();
        }
        this.releasedQuantity = releasedQuantity;
        this.changeSupport.firePropertyChange("releasedQuantity", oldReleasedQuantity, releasedQuantity);
        if (releasedQuantity != null)
        {
            // A null return counts as zero; for example, released 10 with return 2.5 gives
            // received 7.5, and that setter then makes the receiving recompute.
            setReceivedQuantity(releasedQuantity - (returnQuantity == null ? 0 : returnQuantity));
            if (withdrawalNo != null)
            {
                withdrawalNo.firePropertyChange("totalYards", oldTotalYards, withdrawalNo.getTotalYards());
            }
        }
        // Runs even when the quantity is null, in which case the amount becomes 0.
        recomputeAmount();
    }

    public Double getReceivedQuantity()
    {
        return receivedQuantity;
    }

    public void setReceivedQuantity(Double receivedQuantity)
    {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        this.changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
        // Without this the receiving's issued quantity would keep counting the old received
        // quantity.
        if (receivingID != null)
        {
            receivingID.recomputeIssuedQuantity();
        }
    }

    public Double getReturnQuantity()
    {
        return returnQuantity;
    }

    public void setReturnQuantity(Double returnQuantity)
    {
        Double oldReturnQuantity = this.returnQuantity;
        this.returnQuantity = returnQuantity;
        this.changeSupport.firePropertyChange("returnQuantity", oldReturnQuantity, returnQuantity);
        // While released is null, the received quantity keeps its previous value.
        if (releasedQuantity != null)
        {
            setReceivedQuantity(releasedQuantity - (returnQuantity == null ? 0 : returnQuantity));
        }
    }

    public Float getVariancePercent()
    {
        return variancePercent;
    }

    public void setVariancePercent(Float variancePercent)
    {
        Float oldVariancePercent = this.variancePercent;
        this.variancePercent = variancePercent;
        this.changeSupport.firePropertyChange("variancePercent", oldVariancePercent, variancePercent);
    }

    public Double getPrice()
    {
        return price;
    }

    public void setPrice(Double price)
    {
        Double oldPrice = this.price;
        this.price = price;
        this.changeSupport.firePropertyChange("price", oldPrice, price);
        // The amount is released quantity times this plain price; the percentages are not applied
        // to it.
        this.recomputeAmount();
    }

    public Float getPercentage1()
    {
        return percentage1;
    }

    public void setPercentage1(Float percentage1)
    {
        Float oldPercentage1 = this.percentage1;
        this.percentage1 = percentage1;
        this.changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
        // The recompute still uses the undiscounted price, so a percentage change alone leaves the
        // amount as it was; only getDiscountedPrice reflects it.
        this.recomputeAmount();
    }

    public Float getPercentage2()
    {
        return percentage2;
    }

    public void setPercentage2(Float percentage2)
    {
        Float oldPercentage2 = this.percentage2;
        this.percentage2 = percentage2;
        this.changeSupport.firePropertyChange("percentage2", oldPercentage2, percentage2);
        this.recomputeAmount();
    }

    public Float getPercentage3()
    {
        return percentage3;
    }

    public void setPercentage3(Float percentage3)
    {
        Float oldPercentage3 = this.percentage3;
        this.percentage3 = percentage3;
        this.changeSupport.firePropertyChange("percentage3", oldPercentage3, percentage3);
        this.recomputeAmount();
    }

    public Float getPercentage4()
    {
        return percentage4;
    }

    public void setPercentage4(Float percentage4)
    {
        Float oldPercentage4 = this.percentage4;
        this.percentage4 = percentage4;
        this.changeSupport.firePropertyChange("percentage4", oldPercentage4, percentage4);
        this.recomputeAmount();
    }

    public Float getPercentage5()
    {
        return percentage5;
    }

    public void setPercentage5(Float percentage5)
    {
        Float oldPercentage5 = this.percentage5;
        this.percentage5 = percentage5;
        this.changeSupport.firePropertyChange("percentage5", oldPercentage5, percentage5);
        this.recomputeAmount();
    }

    public double getPaidAmount()
    {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount)
    {
        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        this.changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
    }

    // For example, amount 100 with 40 paid gives 60; amount must be non-null because it is
    // unboxed.
    public Double getBalance()
    {
        return amount - paidAmount;
    }

    public Double getAmount()
    {
        return amount;
    }

    public void setAmount(Double amount)
    {
        Double oldOriginalAmount = null;
        Double oldCredit = null;
        Double oldDiscountedAmount = null;

        if (withdrawalNo != null)
        {
            // The summary's figures are read before the change so each of its events below can
            // carry the before value.
            oldOriginalAmount = withdrawalNo.getTotalAmount();
            oldCredit = withdrawalNo.getCredit();
            oldDiscountedAmount = withdrawalNo.getDiscountedAmount();

        }

        Double oldAmount = this.amount;
        this.amount = amount;
        this.changeSupport.firePropertyChange("amount", oldAmount, amount);

        if (withdrawalNo != null)
        {
            // The summary's totals are derived from its lines, so they are announced on its behalf
            // after this line's amount changes.
            withdrawalNo.firePropertyChange("originalAmount", oldOriginalAmount, withdrawalNo.getOriginalAmount());
            withdrawalNo.firePropertyChange("credit", oldCredit, withdrawalNo.getCredit());
            withdrawalNo.firePropertyChange("discountedAmount", oldDiscountedAmount, withdrawalNo.getDiscountedAmount());
        }
    }

    public Withdrawalsummary getWithdrawalNo()
    {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo)
    {
        // Only the reference changes; the summary's own collection of lines is not touched here.
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        this.changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public Memo getMemoNo()
    {
        return memoNo;
    }

    public void setMemoNo(Memo memoNo)
    {
        Memo oldMemoNo = this.memoNo;
        this.memoNo = memoNo;
        this.changeSupport.firePropertyChange("memoNo", oldMemoNo, memoNo);
    }

    public Item getItemCode()
    {
        return itemCode;
    }

    public void setItemCode(Item itemCode)
    {
        // The description depends on both the item and the remarks, so it is captured before the
        // item changes.
        String oldItemDesc = getItemDesc();
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        this.changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
        this.changeSupport.firePropertyChange("itemDesc", oldItemDesc, getItemDesc());

        // A new item resets the line to its buy unit with conversion 1, without rescaling the
        // price; a null item leaves unit and conversion as they were.
        if (itemCode != null)
        {
            setConversion(1F);
            setUnitOfMeasureCode(itemCode.getBuyUnit());
        }

    }

    // Toggles between the item's buy and use units and rescales the price so the value stays per
    // the chosen unit. With a conversion of 12, a price of 60 per buy unit becomes 5 per use unit,
    // and switching back turns 5 into 60. The quantity is not converted, so setPrice recomputes
    // the amount from the new price. Nothing happens when there is no item.
    public void changeUnit()
    {
        
        if (itemCode != null && itemCode.getBuyUnit().equals(unitOfMeasureCode))
        {
          
            setUnitOfMeasureCode(itemCode.getUseUnit());
            setConversion(itemCode.getConversion());
            // The conversion is set before the price, so the receiving has already recomputed with
            // the new factor when the amount changes.
            setPrice(price == null ? null : price / itemCode.getConversion());
        }
        else if (itemCode != null)
        {
            setConversion(1F);
            setUnitOfMeasureCode(itemCode.getBuyUnit());
            setPrice(price == null ? null : price * itemCode.getConversion());
        }
    }

    public Unitofmeasure getUnitOfMeasureCode()
    {
        return unitOfMeasureCode;
    }

    public void setUnitOfMeasureCode(Unitofmeasure unitOfMeasureCode)
    {

        // The unit string and its event are updated before the unit field, so listeners see the
        // unit change first.
        if (unitOfMeasureCode != null)
        {
            setUnit(unitOfMeasureCode.getUnitOfMeasureCode());    
        }
        else
        {
            setUnit(null);
        }
        Unitofmeasure oldUnitOfMeasureCode = this.unitOfMeasureCode;
        this.unitOfMeasureCode = unitOfMeasureCode;
        this.changeSupport.firePropertyChange("unitOfMeasureCode", oldUnitOfMeasureCode, unitOfMeasureCode);

    }

    public Float getConversion()
    {
        return conversion;
    }

    public void setConversion(Float conversion)
    {
        Float oldConversion = this.conversion;
        this.conversion = conversion;
        this.changeSupport.firePropertyChange("conversion", oldConversion, conversion);

        // The receiving is asked to recompute its issued quantity after the factor changes.
        if (receivingID != null)
        {
            receivingID.recomputeIssuedQuantity();
        }
    }

    public String getItemDesc()
    {
        if (itemCode != null)
        {
            // Items whose group code is "MEMO" show the line's remarks instead of the item
            // description; the item's group must be non-null.
            if (itemCode.getItemGroupCode().getItemGroupCode().equals("MEMO"))
            {
                return remarks;
            }
            else
            {
                return itemCode.getItemDesc();
            }

        }
        else
        {
            return null;
        }

    }

    public Receiving getReceivingID()
    {
        return receivingID;
    }

    public void setReceivingID(Receiving receivingID)
    {
        Receiving oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        this.changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);

        // The old receiving drops this line and recomputes, so it stops counting it; the new
        // receiving only gains the line later, in getSaveError.
        if (oldReceivingID != null)
        {
            oldReceivingID.getWithdrawalList().remove(this);
            oldReceivingID.recomputeIssuedQuantity();
        }
    }

    public List<Withdrawalreturndetail> getWithdrawalreturndetailList()
    {
        return withdrawalreturndetailList;
    }

    public void setWithdrawalreturndetailList(List<Withdrawalreturndetail> withdrawalreturndetailList)
    {
        this.withdrawalreturndetailList = withdrawalreturndetailList;
    }

    public Double getAvailable()
    {
        return available;
    }

    public void setAvailable(Double available)
    {
        Double oldAvailable = this.available;
        this.available = available;
        this.changeSupport.firePropertyChange("available", oldAvailable, available);
    }

    public String getUnit()
    {
        return unit;
    }

    public void setUnit(String unit)
    {
        String oldUnit = this.unit;
        this.unit = unit;
        this.changeSupport.firePropertyChange("unit", oldUnit, unit);
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // Built from the id alone, so every unsaved line hashes to 0; equal lines always share an
        // id, so this agrees with equals.
        hash += (withdrawalID != null ? withdrawalID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof Withdrawal))
        {
            return false;
        }

        Withdrawal other = (Withdrawal) object;
        // Lines are equal only when id, receiving and created date all match, with null matching
        // null, so two unsaved lines differ by receiving or created date.
        if ((this.withdrawalID == null && other.withdrawalID != null) || (this.withdrawalID != null && !this.withdrawalID.equals(other.withdrawalID)))
        {
            return false;
        }

        if ((this.receivingID == null && other.receivingID != null) || (receivingID != null && !receivingID.equals(other.receivingID)))
        {
            return false;
        }

        if ((this.createdDate == null && other.createdDate != null) || (createdDate != null && !createdDate.equals(other.createdDate)))
        {
            return false;
        }
        return true;

    }

    @Override
    public String toString()
    {
        // Shows the parent summary, or an empty string when the line has none.
        return withdrawalNo == null ? "" : withdrawalNo.toString();
    }

    public void recomputeAmount()
    {

        Double oldTotalAmount = null;
        Double oldBalance = null;
        if (withdrawalNo != null)
        {
            oldTotalAmount = withdrawalNo.getTotalAmount();
        }

        // For example, 12.5 released at 4 gives 50; a null quantity or price gives 0.
        if (releasedQuantity != null && price != null)
        {
            setAmount(releasedQuantity * price);
        }
        else
        {
            setAmount(0D);
        }

        if (withdrawalNo != null)
        {
            // Announced after the amount is set, so the summary's new total already includes this
            // line.
            withdrawalNo.firePropertyChange("totalAmount", oldTotalAmount, withdrawalNo.getTotalAmount());
            withdrawalNo.firePropertyChange("balance", oldBalance, withdrawalNo.getBalance());
        }
    }

    public double getDiscountedPrice()
    {
        if (price == null)
        {
            return 0D;
        }
        else
        {
            // Each fraction is applied in turn; price 100 with percentage1 0.1 and percentage2
            // 0.05 gives 100 × 0.9 × 0.95 = 85.5.
            return price * (1F - percentage1) * (1F - percentage2) * (1F - percentage3) * (1F - percentage4) * (1F - percentage5);
        }

    }

    @Override
    public Object getPrimarykey()
    {
        return withdrawalID;
    }

    @Override
    public String getSaveError()
    {
        // Runs before validation, so the receiving lists this line and recomputes even when the
        // checks below return an error.
        if (receivingID != null)
        {
            if (!receivingID.getWithdrawalList().contains(this))
            {
                receivingID.getWithdrawalList().add(this);
            }
            receivingID.recomputeIssuedQuantity();
        }

        if (releasedQuantity == null)
        {
            return msgValueRequired("Quantity");
        }

        // Only exactly zero is refused; negative quantities pass.
        if (releasedQuantity == 0)
        {
            return msgValueCannotBeZero("Quantity");
        }

        if (price == null)
        {
            return msgValueRequired("Price");
        }

        // Reached only after the checks pass; setting the return quantity also re-derives the
        // received quantity.
        recomputeReturnQuantity();
        return msgNoError();
    }

    @Override
    public String getCreatedID()
    {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID)
    {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public String getUpdatedID()
    {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID)
    {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getCreatedDate()
    {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate)
    {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public Date getUpdatedDate()
    {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate)
    {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public String getRemarks()
    {
        return remarks;
    }

    public void setRemarks(String remarks)
    {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public String getMemo()
    {
        return memo;
    }

    public void setMemo(String memo)
    {
        String oldMemo = this.memo;
        this.memo = memo;
        changeSupport.firePropertyChange("memo", oldMemo, memo);
    }

    public void recomputeReturnQuantity()
    {
        Double total = 0D;
        if (withdrawalreturndetailList != null)
        {
            for (int i = 0; i < withdrawalreturndetailList.size(); i++)
            {
                // A detail counts only when neither this line's summary nor the detail's own
                // summary has status 'C'; withdrawalNo must be set whenever the list has entries.
                // For example, details of 2 and 3 where the second sits under a 'C' summary total
                // 2.
                if (withdrawalNo.getStatus() != 'C' && withdrawalreturndetailList.get(i).getWithdrawalNo().getStatus() != 'C')
                {
                    total = total + withdrawalreturndetailList.get(i).getQuantity();
                }
            }
        }
        // An empty or null list gives 0, which makes the received quantity equal the released one.
        setReturnQuantity(total);
    }

    @Override
    public int compareTo(Object other)
    {
        // Lines with a missing created date compare as equal to anything, so sorting places them
        // arbitrarily; a non-BaseEntity argument fails the cast.
        if (this.createdDate != null && ((BaseEntity) (other)).getCreatedDate() != null)
        {
            return this.createdDate.compareTo(((BaseEntity) (other)).getCreatedDate());
        }
        else
        {
            return 0;
        }

    }
}
