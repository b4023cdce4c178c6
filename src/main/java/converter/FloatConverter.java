package converter;

/**
 * Passes a Float to a field and turns the Number the field gives back into a
 * Float.
 */
public class FloatConverter extends BaseConverter {

    public FloatConverter() {
        super(new char[0]);
    }

    @Override
    public Object convertForward(Object value) {
        return value;
    }

    @Override
    public Object convertReverse(Object value) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        return null;
    }
}
