INSERT INTO site (SiteCode, CreatedID, CreatedDate)
VALUES ('01', 'admin', NOW());

INSERT INTO usergroup (GroupCode, Rights, Status, CreatedID, CreatedDate)
VALUES ('ADMIN', '', 'A', 'admin', NOW());

INSERT INTO user (UserCode, Password, FirstName, LastName, GroupCode, SiteCode, Status, CreatedID, CreatedDate)
VALUES ('admin', 'admin123', 'Administrator', '', 'ADMIN', '01', 'A', 'admin', NOW());

INSERT INTO series (SeriesCode, SeriesDesc, LastSeries, SeriesLength, CreatedID, CreatedDate)
VALUES ('I-', 'Item', 0, 6, 'admin', NOW()),
       ('C-', 'Customer', 0, 6, 'admin', NOW());

INSERT INTO unitofmeasure (UnitOfMeasureCode, UnitOfMeasureDesc, Status, CreatedID, CreatedDate)
VALUES ('YRD', 'Yard', 'A', 'admin', NOW());

INSERT INTO transactiontype (TypeCode, TypeDesc, SeriesCode, Receiving, Withdrawal, Status, CreatedID, CreatedDate)
VALUES ('RR', 'Receiving Report', 'RR', 1, 0, 'A', 'admin', NOW()),
       ('Voucher', 'Voucher', 'EV', 1, 0, 'A', 'admin', NOW()),
       ('AS', 'Adjustment', 'AS', 1, 0, 'A', 'admin', NOW()),
       ('DR', 'Delivery Receipt', 'DR', 0, 1, 'A', 'admin', NOW()),
       ('WR', 'Withdrawal Receipt', 'WR', 0, 1, 'A', 'admin', NOW());
