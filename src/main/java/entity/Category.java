/*
 * Maps one row of the category table to a JPA entity keyed by a category code that the caller
 * assigns, with audit columns for who created and last updated the row and when. Each setter keeps
 * the old value, assigns the new one, then reports the change through the inherited changeSupport,
 * so bound listeners receive both values. Identity (equals, hashCode, getPrimarykey) rests on the
 * code alone, while toString shows the description. getSaveError checks only that a description is
 * present before a save.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Category.findAll selects every row with no filter and no ORDER BY, so rows come back in whatever
 * order the database returns them.
 */
@Entity
@Table(name = "category")
@NamedQueries({
    @NamedQuery(name = "Category.findAll", query = "SELECT c FROM Category c")})
public class Category extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "CategoryCode", nullable = false, length = 45)
    private String categoryCode;
    @Column(name = "CategoryDesc")
    private String categoryDesc;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    // The no-arg constructor serves JPA and new records: it runs the inherited create() and starts
    // status at 'A'. The code stays null and is not generated, so it must be set before
    // persisting.
    public Category() {
        create();
        status = 'A';
    }

    // Sets only the key; create() is not run here and status keeps the char zero value.
    public Category(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        // The old value is captured before assignment so the change event can carry both the old
        // and the new value.
        String oldCategoryCode = this.categoryCode;
        this.categoryCode = categoryCode;
        changeSupport.firePropertyChange("categoryCode", oldCategoryCode, categoryCode);
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public void setCategoryDesc(String categoryDesc) {
        String oldCategoryDesc = this.categoryDesc;
        this.categoryDesc = categoryDesc;
        changeSupport.firePropertyChange("categoryDesc", oldCategoryDesc, categoryDesc);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    @Override
    public int hashCode() {
        // The hash depends only on the code, and a null code gives 0. This matches equals, which
        // treats two null codes as equal.
        int hash = 0;
        hash += (categoryCode != null ? categoryCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Category)) {
            return false;
        }
        Category other = (Category) object;
        // Unequal when exactly one code is null or the two codes differ by String.equals. Two
        // categories whose codes are both null therefore compare equal, and a null argument was
        // already rejected by instanceof.
        if ((this.categoryCode == null && other.categoryCode != null) || (this.categoryCode != null && !this.categoryCode.equals(other.categoryCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the description as is, so it is null until a description is set.
        return categoryDesc;
    }

    @Override
    public Object getPrimarykey() {
        return categoryCode;
    }

    @Override
    public String getSaveError() {
        // A null, empty or whitespace-only description such as "  " fails, because trim() reduces
        // it to empty. The code itself is not checked here.
        if (categoryDesc == null || categoryDesc.trim().isEmpty()) {
            return msgValueRequired("Description");
        }
        return msgNoError();
    }
}
