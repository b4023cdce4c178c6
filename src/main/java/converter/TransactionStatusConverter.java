package converter;

/**
 * Status of a transaction: 'N' New, 'A' Approved, 'C' Cancelled.
 */
public class TransactionStatusConverter extends BaseConverter {

    public TransactionStatusConverter() {
        super(new char[] {'N', 'A', 'C'}, "New", "Approved", "Cancelled");
    }
}
