/*
 * Makes BigDecimal string conversion, including string concatenation, print plain digits without
 * exponent notation.
 */
import java.math.BigDecimal;

/**
 * BigDecimal扩展实现, toString输出不使用科学计数法.
 */
public class YssBigDecimal extends BigDecimal
{
	private static final long serialVersionUID = -4083925130827537708L;

	public YssBigDecimal(double val)
	{
		// Keeps the double's exact binary value, so 0.1 becomes a long expansion, not 0.1.
		super(val);
	}

	/**
	 * 以普通数字格式输出, 不使用科学计数法.
	 */
	@Override
	public String toString()
	{
		return super.toPlainString();
	}
}
