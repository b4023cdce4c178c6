SET FOREIGN_KEY_CHECKS=0;

-- Masters ------------------------------------------------------------------

CREATE TABLE area (
  AreaCode VARCHAR(45) NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (AreaCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE site (
  SiteCode VARCHAR(45) NOT NULL,
  AreaCode VARCHAR(45),
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (SiteCode),
  CONSTRAINT fk_site_area FOREIGN KEY (AreaCode) REFERENCES area (AreaCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE usergroup (
  GroupCode VARCHAR(45) NOT NULL,
  Rights TEXT,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (GroupCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE user (
  UserCode VARCHAR(15) NOT NULL,
  Password VARCHAR(45),
  FirstName VARCHAR(45),
  MiddleName VARCHAR(45),
  LastName VARCHAR(45),
  GroupCode VARCHAR(45) NOT NULL,
  SiteCode VARCHAR(45),
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (UserCode),
  CONSTRAINT fk_user_usergroup FOREIGN KEY (GroupCode) REFERENCES usergroup (GroupCode),
  CONSTRAINT fk_user_site FOREIGN KEY (SiteCode) REFERENCES site (SiteCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE system (
  ID TINYINT(1) NOT NULL,
  Version VARCHAR(10) NOT NULL,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE series (
  SeriesCode VARCHAR(45) NOT NULL,
  SeriesDesc VARCHAR(100),
  LastSeries BIGINT NOT NULL DEFAULT 0,
  SeriesLength INT NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (SeriesCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE transactiontype (
  TypeCode VARCHAR(45) NOT NULL,
  TypeDesc VARCHAR(100),
  SeriesCode VARCHAR(45),
  Receiving TINYINT(1) NOT NULL DEFAULT 0,
  Withdrawal TINYINT(1) NOT NULL DEFAULT 0,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (TypeCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE unitofmeasure (
  UnitOfMeasureCode VARCHAR(45) NOT NULL,
  UnitOfMeasureDesc VARCHAR(100),
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (UnitOfMeasureCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE itemgroup (
  ItemGroupCode VARCHAR(45) NOT NULL,
  ItemGroupDesc VARCHAR(100),
  Inventory INT NOT NULL DEFAULT 0,
  SeriesCode VARCHAR(45),
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (ItemGroupCode),
  CONSTRAINT fk_itemgroup_series FOREIGN KEY (SeriesCode) REFERENCES series (SeriesCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE item (
  ItemCode VARCHAR(45) NOT NULL,
  InternalCode VARCHAR(45),
  ItemDesc VARCHAR(100),
  ItemSpecs VARCHAR(100),
  ItemGroupCode VARCHAR(45) NOT NULL,
  Type VARCHAR(1) NOT NULL DEFAULT ' ', -- VARCHAR keeps the blank code ' ' that CHAR would trim
  SellingPrice DOUBLE,
  Cost DOUBLE,
  Conversion FLOAT,
  BuyUnit VARCHAR(45),
  UseUnit VARCHAR(45),
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (ItemCode),
  CONSTRAINT fk_item_itemgroup FOREIGN KEY (ItemGroupCode) REFERENCES itemgroup (ItemGroupCode),
  CONSTRAINT fk_item_buyunit FOREIGN KEY (BuyUnit) REFERENCES unitofmeasure (UnitOfMeasureCode),
  CONSTRAINT fk_item_useunit FOREIGN KEY (UseUnit) REFERENCES unitofmeasure (UnitOfMeasureCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE brand (
  BrandCode CHAR(1) NOT NULL,
  BrandName VARCHAR(45) NOT NULL,
  PRIMARY KEY (BrandCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE salesman (
  SalesManCode VARCHAR(45) NOT NULL,
  SalesManName VARCHAR(100),
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (SalesManCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE terms (
  TermCode VARCHAR(45) NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (TermCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE customer (
  CustomerCode VARCHAR(45) NOT NULL,
  CustomerName VARCHAR(100),
  ContactPerson VARCHAR(100),
  Address VARCHAR(255),
  PhoneNo1 VARCHAR(45),
  PhoneNo2 VARCHAR(45),
  PhoneNo4 VARCHAR(100),
  CellNo VARCHAR(45),
  Email VARCHAR(100),
  CreditLimit DOUBLE,
  Discount DOUBLE NOT NULL DEFAULT 0,
  Type VARCHAR(1) NOT NULL DEFAULT ' ', -- VARCHAR keeps the blank code ' ' that CHAR would trim
  TermCode VARCHAR(45),
  SalesManCode VARCHAR(45),
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (CustomerCode),
  CONSTRAINT fk_customer_terms FOREIGN KEY (TermCode) REFERENCES terms (TermCode),
  CONSTRAINT fk_customer_salesman FOREIGN KEY (SalesManCode) REFERENCES salesman (SalesManCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE supplier (
  SupplierCode VARCHAR(45) NOT NULL,
  SupplierName VARCHAR(100),
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (SupplierCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE bank (
  BankCode VARCHAR(45) NOT NULL,
  BankName VARCHAR(100),
  Branch VARCHAR(100),
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (BankCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE category (
  CategoryCode VARCHAR(45) NOT NULL,
  CategoryDesc VARCHAR(100),
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (CategoryCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE shipper (
  ShipperCode VARCHAR(45) NOT NULL,
  ShipperName VARCHAR(100),
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (ShipperCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE employee (
  EmployeeCode VARCHAR(45) NOT NULL,
  EmployeeName VARCHAR(100),
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (EmployeeCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE payrollhours (
  PayrollHoursID BIGINT NOT NULL AUTO_INCREMENT,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (PayrollHoursID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE discount (
  DiscountCode VARCHAR(45) NOT NULL,
  DiscountDesc VARCHAR(100),
  Percentage1 FLOAT NOT NULL DEFAULT 0,
  Percentage2 FLOAT NOT NULL DEFAULT 0,
  Percentage3 FLOAT NOT NULL DEFAULT 0,
  Percentage4 FLOAT NOT NULL DEFAULT 0,
  Percentage5 FLOAT NOT NULL DEFAULT 0,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (DiscountCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE customeritem (
  CustomerItemID BIGINT NOT NULL AUTO_INCREMENT,
  CustomerCode VARCHAR(45) NOT NULL,
  ItemCode VARCHAR(45) NOT NULL,
  EffectivityDate DATETIME,
  Price DOUBLE,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (CustomerItemID),
  CONSTRAINT fk_customeritem_customer FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode),
  CONSTRAINT fk_customeritem_item FOREIGN KEY (ItemCode) REFERENCES item (ItemCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Purchasing ---------------------------------------------------------------

CREATE TABLE purchasingsummary (
  PurchasingNo VARCHAR(45) NOT NULL,
  PurchasingDate DATETIME NOT NULL,
  SiteCode VARCHAR(45) NOT NULL,
  SupplierCode VARCHAR(45) NOT NULL,
  TermCode VARCHAR(45),
  PreparedBy VARCHAR(15) NOT NULL,
  ApprovedBy VARCHAR(15),
  ApprovedDate DATETIME,
  Status CHAR(1) NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (PurchasingNo),
  CONSTRAINT fk_purchasingsummary_site FOREIGN KEY (SiteCode) REFERENCES site (SiteCode),
  CONSTRAINT fk_purchasingsummary_supplier FOREIGN KEY (SupplierCode) REFERENCES supplier (SupplierCode),
  CONSTRAINT fk_purchasingsummary_terms FOREIGN KEY (TermCode) REFERENCES terms (TermCode),
  CONSTRAINT fk_purchasingsummary_preparedby FOREIGN KEY (PreparedBy) REFERENCES user (UserCode),
  CONSTRAINT fk_purchasingsummary_approvedby FOREIGN KEY (ApprovedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE purchasing (
  PurchasingID BIGINT NOT NULL AUTO_INCREMENT,
  PurchasingNo VARCHAR(45) NOT NULL,
  ItemCode VARCHAR(45),
  CustomerCode VARCHAR(45),
  OrderQuantity DOUBLE,
  ReceivedQuantity DOUBLE,
  Price DOUBLE,
  Percentage1 FLOAT NOT NULL DEFAULT 0,
  Percentage2 FLOAT NOT NULL DEFAULT 0,
  Percentage3 FLOAT NOT NULL DEFAULT 0,
  Percentage4 FLOAT NOT NULL DEFAULT 0,
  Percentage5 FLOAT NOT NULL DEFAULT 0,
  Amount DOUBLE,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (PurchasingID),
  CONSTRAINT fk_purchasing_purchasingsummary FOREIGN KEY (PurchasingNo) REFERENCES purchasingsummary (PurchasingNo),
  CONSTRAINT fk_purchasing_item FOREIGN KEY (ItemCode) REFERENCES item (ItemCode),
  CONSTRAINT fk_purchasing_customer FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Receiving ----------------------------------------------------------------

CREATE TABLE receivingsummary (
  ReceivingNo VARCHAR(45) NOT NULL,
  ReceiptNo VARCHAR(45),
  TypeCode VARCHAR(45),
  SupplierCode VARCHAR(45),
  SiteCode VARCHAR(45),
  TermCode VARCHAR(45),
  ActualReceivedDate DATE,
  DocumentDate DATETIME,
  DeliveryDate DATETIME,
  Remarks VARCHAR(255),
  PreparedBy VARCHAR(15),
  ApprovedBy VARCHAR(15),
  ApprovedDate DATETIME,
  Status CHAR(1) NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (ReceivingNo),
  CONSTRAINT fk_receivingsummary_transactiontype FOREIGN KEY (TypeCode) REFERENCES transactiontype (TypeCode),
  CONSTRAINT fk_receivingsummary_supplier FOREIGN KEY (SupplierCode) REFERENCES supplier (SupplierCode),
  CONSTRAINT fk_receivingsummary_site FOREIGN KEY (SiteCode) REFERENCES site (SiteCode),
  CONSTRAINT fk_receivingsummary_terms FOREIGN KEY (TermCode) REFERENCES terms (TermCode),
  CONSTRAINT fk_receivingsummary_preparedby FOREIGN KEY (PreparedBy) REFERENCES user (UserCode),
  CONSTRAINT fk_receivingsummary_approvedby FOREIGN KEY (ApprovedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE memo (
  MemoNo VARCHAR(45) NOT NULL,
  MemoDate DATETIME,
  CustomerCode VARCHAR(45),
  SiteCode VARCHAR(45),
  PreparedBy VARCHAR(15),
  Status CHAR(1) NOT NULL DEFAULT 'N',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (MemoNo),
  CONSTRAINT fk_memo_customer FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode),
  CONSTRAINT fk_memo_site FOREIGN KEY (SiteCode) REFERENCES site (SiteCode),
  CONSTRAINT fk_memo_preparedby FOREIGN KEY (PreparedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE receiving (
  ReceivingID BIGINT NOT NULL AUTO_INCREMENT,
  ReceivingNo VARCHAR(45) NOT NULL,
  ItemCode VARCHAR(45) NOT NULL,
  PurchasingID BIGINT,
  CustomerCode VARCHAR(45),
  MemoNo VARCHAR(45),
  UnitOfMeasureCode VARCHAR(45),
  Conversion FLOAT NOT NULL DEFAULT 1,
  ReceivedQuantity DOUBLE NOT NULL DEFAULT 0,
  IssuedQuantity DOUBLE NOT NULL DEFAULT 0,
  ReturnQuantity DOUBLE NOT NULL DEFAULT 0,
  Price DOUBLE,
  Percentage1 FLOAT NOT NULL DEFAULT 0,
  Percentage2 FLOAT NOT NULL DEFAULT 0,
  Percentage3 FLOAT NOT NULL DEFAULT 0,
  Percentage4 FLOAT NOT NULL DEFAULT 0,
  Percentage5 FLOAT NOT NULL DEFAULT 0,
  Amount DOUBLE NOT NULL DEFAULT 0,
  PaidAmount DOUBLE NOT NULL DEFAULT 0,
  BatchNo VARCHAR(45),
  PreviousMileage DOUBLE,
  CurrentMileage DOUBLE,
  Remarks VARCHAR(255),
  Memo VARCHAR(255),
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (ReceivingID),
  CONSTRAINT fk_receiving_receivingsummary FOREIGN KEY (ReceivingNo) REFERENCES receivingsummary (ReceivingNo),
  CONSTRAINT fk_receiving_item FOREIGN KEY (ItemCode) REFERENCES item (ItemCode),
  CONSTRAINT fk_receiving_purchasing FOREIGN KEY (PurchasingID) REFERENCES purchasing (PurchasingID),
  CONSTRAINT fk_receiving_customer FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode),
  CONSTRAINT fk_receiving_memo FOREIGN KEY (MemoNo) REFERENCES memo (MemoNo),
  CONSTRAINT fk_receiving_unitofmeasure FOREIGN KEY (UnitOfMeasureCode) REFERENCES unitofmeasure (UnitOfMeasureCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE receivingreturndetail (
  ReceivingReturnDetailID BIGINT NOT NULL AUTO_INCREMENT,
  ReceivingID BIGINT NOT NULL,
  ReceivingNo VARCHAR(45) NOT NULL,
  Quantity DOUBLE NOT NULL DEFAULT 0,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (ReceivingReturnDetailID),
  CONSTRAINT fk_receivingreturndetail_receiving FOREIGN KEY (ReceivingID) REFERENCES receiving (ReceivingID),
  CONSTRAINT fk_receivingreturndetail_receivingsummary FOREIGN KEY (ReceivingNo) REFERENCES receivingsummary (ReceivingNo)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Withdrawal ---------------------------------------------------------------

CREATE TABLE withdrawalsummary (
  WithdrawalNo VARCHAR(45) NOT NULL,
  TypeCode VARCHAR(45),
  SiteCode VARCHAR(45) NOT NULL,
  CustomerCode VARCHAR(45),
  SalesManCode VARCHAR(45),
  TermCode VARCHAR(45),
  DocumentNo VARCHAR(45),
  DocumentDate DATETIME NOT NULL,
  DeliveryDate DATE,
  StatementNo VARCHAR(45),
  StatementDate DATE,
  CounterNo VARCHAR(45),
  Remarks VARCHAR(255),
  CustomerDiscount DOUBLE,
  ShipmentFee DOUBLE,
  Discount FLOAT NOT NULL DEFAULT 0,
  EWT TINYINT(1) NOT NULL DEFAULT 0,
  DiscountCode1 VARCHAR(45),
  DiscountCode2 VARCHAR(45),
  PreparedBy VARCHAR(15) NOT NULL,
  ApprovedBy VARCHAR(15),
  ApprovedDate DATETIME,
  Status CHAR(1) NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (WithdrawalNo),
  CONSTRAINT fk_withdrawalsummary_transactiontype FOREIGN KEY (TypeCode) REFERENCES transactiontype (TypeCode),
  CONSTRAINT fk_withdrawalsummary_site FOREIGN KEY (SiteCode) REFERENCES site (SiteCode),
  CONSTRAINT fk_withdrawalsummary_customer FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode),
  CONSTRAINT fk_withdrawalsummary_salesman FOREIGN KEY (SalesManCode) REFERENCES salesman (SalesManCode),
  CONSTRAINT fk_withdrawalsummary_terms FOREIGN KEY (TermCode) REFERENCES terms (TermCode),
  CONSTRAINT fk_withdrawalsummary_discountcode1 FOREIGN KEY (DiscountCode1) REFERENCES item (ItemCode),
  CONSTRAINT fk_withdrawalsummary_discountcode2 FOREIGN KEY (DiscountCode2) REFERENCES item (ItemCode),
  CONSTRAINT fk_withdrawalsummary_preparedby FOREIGN KEY (PreparedBy) REFERENCES user (UserCode),
  CONSTRAINT fk_withdrawalsummary_approvedby FOREIGN KEY (ApprovedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE withdrawal (
  WithdrawalID BIGINT NOT NULL AUTO_INCREMENT,
  WithdrawalNo VARCHAR(45) NOT NULL,
  ReceivingID BIGINT,
  ItemCode VARCHAR(45),
  MemoNo VARCHAR(45),
  UnitOfMeasureCode VARCHAR(45),
  Conversion FLOAT NOT NULL DEFAULT 1,
  Seq INT,
  ReleasedQuantity DOUBLE NOT NULL DEFAULT 0,
  ReceivedQuantity DOUBLE,
  ReturnQuantity DOUBLE,
  VariancePercent FLOAT,
  Price DOUBLE NOT NULL DEFAULT 0,
  Percentage1 FLOAT NOT NULL DEFAULT 0,
  Percentage2 FLOAT NOT NULL DEFAULT 0,
  Percentage3 FLOAT NOT NULL DEFAULT 0,
  Percentage4 FLOAT NOT NULL DEFAULT 0,
  Percentage5 FLOAT NOT NULL DEFAULT 0,
  Amount DOUBLE NOT NULL DEFAULT 0,
  PaidAmount DOUBLE NOT NULL DEFAULT 0,
  Remarks VARCHAR(100),
  Memo VARCHAR(100),
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (WithdrawalID),
  CONSTRAINT fk_withdrawal_withdrawalsummary FOREIGN KEY (WithdrawalNo) REFERENCES withdrawalsummary (WithdrawalNo),
  CONSTRAINT fk_withdrawal_receiving FOREIGN KEY (ReceivingID) REFERENCES receiving (ReceivingID),
  CONSTRAINT fk_withdrawal_item FOREIGN KEY (ItemCode) REFERENCES item (ItemCode),
  CONSTRAINT fk_withdrawal_memo FOREIGN KEY (MemoNo) REFERENCES memo (MemoNo),
  CONSTRAINT fk_withdrawal_unitofmeasure FOREIGN KEY (UnitOfMeasureCode) REFERENCES unitofmeasure (UnitOfMeasureCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE withdrawalreturndetail (
  WithdrawalReturnDetailID BIGINT NOT NULL AUTO_INCREMENT,
  WithdrawalID BIGINT NOT NULL,
  WithdrawalNo VARCHAR(45) NOT NULL,
  Quantity DOUBLE NOT NULL DEFAULT 0,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (WithdrawalReturnDetailID),
  CONSTRAINT fk_withdrawalreturndetail_withdrawal FOREIGN KEY (WithdrawalID) REFERENCES withdrawal (WithdrawalID),
  CONSTRAINT fk_withdrawalreturndetail_withdrawalsummary FOREIGN KEY (WithdrawalNo) REFERENCES withdrawalsummary (WithdrawalNo)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Payments -----------------------------------------------------------------

CREATE TABLE paymentsummary (
  PaymentNo VARCHAR(45) NOT NULL,
  Type CHAR(1) NOT NULL,
  CustomerCode VARCHAR(45),
  SupplierCode VARCHAR(45),
  SiteCode VARCHAR(45),
  PaymentDate DATE,
  DocumentNo VARCHAR(45),
  PreparedBy VARCHAR(15),
  PreparedDate DATETIME,
  ApprovedBy VARCHAR(15),
  ApprovedDate DATETIME,
  Status CHAR(1) NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (PaymentNo),
  CONSTRAINT fk_paymentsummary_customer FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode),
  CONSTRAINT fk_paymentsummary_supplier FOREIGN KEY (SupplierCode) REFERENCES supplier (SupplierCode),
  CONSTRAINT fk_paymentsummary_site FOREIGN KEY (SiteCode) REFERENCES site (SiteCode),
  CONSTRAINT fk_paymentsummary_preparedby FOREIGN KEY (PreparedBy) REFERENCES user (UserCode),
  CONSTRAINT fk_paymentsummary_approvedby FOREIGN KEY (ApprovedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE payment (
  PaymentID BIGINT NOT NULL AUTO_INCREMENT,
  PaymentNo VARCHAR(45) NOT NULL,
  WithdrawalNo VARCHAR(45),
  ReceivingNo VARCHAR(45),
  PaidAmount DOUBLE NOT NULL DEFAULT 0,
  Adjustment DOUBLE,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (PaymentID),
  CONSTRAINT fk_payment_paymentsummary FOREIGN KEY (PaymentNo) REFERENCES paymentsummary (PaymentNo),
  CONSTRAINT fk_payment_withdrawalsummary FOREIGN KEY (WithdrawalNo) REFERENCES withdrawalsummary (WithdrawalNo),
  CONSTRAINT fk_payment_receivingsummary FOREIGN KEY (ReceivingNo) REFERENCES receivingsummary (ReceivingNo)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE paymentdetails (
  PaymentDetailsID BIGINT NOT NULL AUTO_INCREMENT,
  PaymentNo VARCHAR(45),
  WithdrawalNo VARCHAR(45),
  PaymentDate DATE,
  PaymentType VARCHAR(1) NOT NULL, -- VARCHAR keeps the blank code ' ' that CHAR would trim
  BankCode VARCHAR(45),
  CheckNo VARCHAR(45),
  DepositDate DATETIME,
  PaymentDesc VARCHAR(255),
  Amount DOUBLE NOT NULL DEFAULT 0,
  ApprovedBy VARCHAR(15),
  ApprovedDate DATETIME,
  Status CHAR(1) NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15),
  UpdatedDate DATETIME,
  PRIMARY KEY (PaymentDetailsID),
  CONSTRAINT fk_paymentdetails_paymentsummary FOREIGN KEY (PaymentNo) REFERENCES paymentsummary (PaymentNo),
  CONSTRAINT fk_paymentdetails_withdrawalsummary FOREIGN KEY (WithdrawalNo) REFERENCES withdrawalsummary (WithdrawalNo),
  CONSTRAINT fk_paymentdetails_bank FOREIGN KEY (BankCode) REFERENCES bank (BankCode),
  CONSTRAINT fk_paymentdetails_approvedby FOREIGN KEY (ApprovedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

SET FOREIGN_KEY_CHECKS=1;
