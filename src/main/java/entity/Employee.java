/*
 * Maps an employee row to a JPA entity keyed by an employee code that the caller assigns, with a
 * name, a status flag and audit columns. Setters keep the old value, assign, then fire a property
 * change through the inherited changeSupport. Identity follows the code, toString shows the name,
 * and getSaveError requires only a name that is not blank.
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

@Entity
@Table(name = "employee")
@NamedQueries({
    // Employee.findAll returns every employee with no filter and no ORDER BY.
    @NamedQuery(name = "Employee.findAll", query = "SELECT e FROM Employee e")})
public class Employee extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "EmployeeCode", nullable = false, length = 45)
    private String employeeCode;
    @Column(name = "EmployeeName")
    private String employeeName;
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
    // UpdatedID and UpdatedDate are nullable, unlike the created pair, so a row can exist with no
    // update recorded.
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    // The no-arg constructor runs the inherited create() and starts status at 'A'. The code stays
    // null and must be set before persisting, since it is the key and is not generated.
    public Employee() {
        create();
        status = 'A';
    }

    // Sets only the key; create() is not run and status keeps the char zero value.
    public Employee(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        // The old code is captured first so listeners receive both values when the key itself
        // changes.
        String oldEmployeeCode = this.employeeCode;
        this.employeeCode = employeeCode;
        changeSupport.firePropertyChange("employeeCode", oldEmployeeCode, employeeCode);
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        String oldEmployeeName = this.employeeName;
        this.employeeName = employeeName;
        changeSupport.firePropertyChange("employeeName", oldEmployeeName, employeeName);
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
        int hash = 0;
        // The hash uses only the code, and a null code hashes to 0.
        hash += (employeeCode != null ? employeeCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Employee)) {
            return false;
        }
        Employee other = (Employee) object;
        // Unequal when exactly one code is null or the codes differ. Two employees with null codes
        // compare equal.
        if ((this.employeeCode == null && other.employeeCode != null) || (this.employeeCode != null && !this.employeeCode.equals(other.employeeCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the name itself, so it is null for an employee with no name set.
        return employeeName;
    }

    @Override
    public Object getPrimarykey() {
        return employeeCode;
    }

    @Override
    public String getSaveError() {
        // A null name, or one that trims to empty such as "   ", fails with the required-value
        // message. Nothing else is checked.
        if (employeeName == null || employeeName.trim().isEmpty()) {
            return msgValueRequired("Name");
        }
        return msgNoError();
    }
}
