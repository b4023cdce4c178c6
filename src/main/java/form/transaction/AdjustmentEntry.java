/*
 * A receiving entry form fixed to the Adjustment form function.
 */
package form.transaction;

public class AdjustmentEntry extends ReceivingEntry
{
    public AdjustmentEntry()
    {
        super(FormFunction.Adjustment);
    }
}
