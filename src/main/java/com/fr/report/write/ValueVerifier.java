package com.fr.report.write;

import com.fr.base.Inter;
import com.fr.base.SheetColumnRow;
import com.fr.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 验证公式
 */
public class ValueVerifier implements Cloneable, Serializable
{
	// 错误
	public static final int ERROR = 1;
	// 警告
	public static final int WARNING = 2;

	// 公式
	private String expression = "";
	// 公式左表达式
	private String leftExpression = null;
	// 公式右表达式
	private String rightExpression = null;

	// 错误类型
	private int type = ERROR;
	// 提示信息
	private String message = "";

	// 全公式检验结果
	private Object result;
	// 左公式检验结果
	private Object leftResult;
	// 右公式检验结果
	private Object rightResult;
	// 标明左公式表达式中引用的单位格
	private SheetColumnRow[] leftSheetColumnRows;
	// 标明右公式表达式中引用的单位格
	private SheetColumnRow[] rightSheetColumnRows;

	/**
	 * Default Constructor
	 */
	public ValueVerifier()
	{
	}

	/**
	 * Constructor
	 * 
	 * @param verifyFormula
	 *            the formula that will be verified
	 * @param errorMessage
	 *            configed when verify fails
	 */
	public ValueVerifier(String verifyFormula, String errorMessage)
	{
		// The formula goes through setExpression so the left and right parts are split out at
		// construction.
		setExpression(verifyFormula);
		setMessage(errorMessage);
	}

	/**
	 * 获取验证报表的公式
	 * 
	 * @return 公式
	 */
	public String getExpression()
	{
		return expression;
	}

	/**
	 * 设置验证报表的公式
	 * 
	 * @param expression
	 *            验证的公式
	 */
	public void setExpression(String expression)
	{
		String[] splitS;

		this.expression = expression;
		leftExpression = null;
		rightExpression = null;

		// Two-character operators must be tried before their one-character prefixes. If ">" were
		// tried first, "A1>=B1" would split into "A1" and "=B1".
		String[] seps = {">=", "<=", "==", ">", "<", "="};

		for (int i = 0; i < seps.length; i++)
		{
			splitS = Utils.splitString(this.expression, seps[i]);
			// Only a split into exactly two parts is accepted, so "A1>B1>C1" matches no operator.
			// When nothing matches, leftExpression and rightExpression stay null.
			if (splitS != null && splitS.length == 2)
			{
				leftExpression = splitS[0];
				rightExpression = splitS[1];

				if ("=".equals(seps[i]))
				{
					// A single "=" becomes "==" in the full expression, so "A1=B1" is stored as
					// "A1==B1". The left and right parts stay "A1" and "B1".
					this.expression = leftExpression + "==" + rightExpression;
				}
				break;
			}
		}
	}

	/**
	 * 获取验证的错误类型
	 * 
	 * @return the type
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * 设置验证的错误类型
	 * 
	 * @param type
	 *            验证的错误类型
	 */
	public void setType(int type)
	{
		this.type = type;
	}

	/**
	 * 获取验证的提示信息
	 * 
	 * @return 验证提示信息
	 */
	public String getMessage()
	{
		return message;
	}

	/**
	 * 设置验证的提示信息
	 * 
	 * @param message
	 *            验证的提示信息
	 */
	public void setMessage(String message)
	{
		this.message = message;
	}

	/**
	 * 获取公式左表达式
	 * 
	 * @return 公式左表达式
	 */
	public String getLeftExpression()
	{
		return this.leftExpression;
	}

	/**
	 * 设置公式左表达式
	 * 
	 * @param leftExpression
	 *            公式左表达式
	 */
	public void setLeftExpression(String leftExpression)
	{
		this.leftExpression = leftExpression;
	}

	/**
	 * 获取公式右表达式
	 * 
	 * @return 公式右表达式
	 */
	public String getRightExpression()
	{
		return this.rightExpression;
	}

	/**
	 * 设置公式右表达式
	 * 
	 * @param rightExpression
	 *            公式右表达式
	 */
	public void setRightExpression(String rightExpression)
	{
		this.rightExpression = rightExpression;
	}

	/**
	 * 获取验证公式的结果
	 * 
	 * @return the result
	 */
	public Object getResult()
	{
		return this.result;
	}

	/**
	 * 设置验证公式的结果
	 * 
	 * @param result
	 *            验证公式的结果
	 */
	public void setResult(Object result)
	{
		this.result = result;
	}

	/**
	 * 获取验证公式左表达式的结果
	 * 
	 * @return the leftResult
	 */
	public Object getLeftResult()
	{
		return this.leftResult;
	}

	/**
	 * 设置验证公式左表达式的结果
	 * 
	 * @param leftResult
	 *            验证公式左表达式的结果
	 */
	public void setLeftResult(Object leftResult)
	{
		this.leftResult = leftResult;
	}

	/**
	 * 获取验证公式右表达式的结果
	 * 
	 * @return the rightResult
	 */
	public Object getRightResult()
	{
		return this.rightResult;
	}

	/**
	 * 设置验证公式右表达式的结果
	 * 
	 * @param rightResult
	 *            验证公式右表达式的结果
	 */
	public void setRightResult(Object rightResult)
	{
		this.rightResult = rightResult;
	}

	/**
	 * 获取公式左表达中引用的所有单位格
	 * 
	 * @return 公式左表达中引用的所有单位格
	 */
	public SheetColumnRow[] getLeftSheetColumnRows()
	{
		return this.leftSheetColumnRows;
	}

	/**
	 * 设置公式左表达中引用的所有单位格
	 * 
	 * @param leftSheetColumnRows
	 *            公式左表达中引用的所有单位格
	 */
	public void setLeftSheetColumnRows(SheetColumnRow[] leftSheetColumnRows)
	{
		this.leftSheetColumnRows = leftSheetColumnRows;
	}

	/**
	 * 获取公式右表达中引用的所有单位格
	 * 
	 * @return 公式右表达中引用的所有单位格
	 */
	public SheetColumnRow[] getRightSheetColumnRows()
	{
		return this.rightSheetColumnRows;
	}

	/**
	 * 设置公式右表达中引用的所有单位格
	 * 
	 * @param rightSheetColumnRows
	 *            公式右表达中引用的所有单位格
	 */
	public void setRightSheetColumnRows(SheetColumnRow[] rightSheetColumnRows)
	{
		this.rightSheetColumnRows = rightSheetColumnRows;
	}

	/**
	 * 获取公式左、右表达中引用的所有单位格
	 * 
	 * @return 公式左、右表达中引用的所有单位格
	 */
	public SheetColumnRow[] getSheetColumnRows()
	{
		// Left references come first, then right ones, with duplicates kept. Null or empty arrays
		// are skipped, so the result is never null and is an empty array when neither side has
		// references.
		int i;

		List allSCR = new ArrayList();

		SheetColumnRow[] leftSheetColumnRows = getLeftSheetColumnRows();
		if (leftSheetColumnRows != null && leftSheetColumnRows.length > 0)
		{
			for (i = 0; i < leftSheetColumnRows.length; i++)
			{
				allSCR.add(leftSheetColumnRows[i]);
			}
		}
		SheetColumnRow[] rightSheetColumnRows = getRightSheetColumnRows();
		if (rightSheetColumnRows != null && rightSheetColumnRows.length > 0)
		{
			for (i = 0; i < rightSheetColumnRows.length; i++)
			{
				allSCR.add(rightSheetColumnRows[i]);
			}
		}

		SheetColumnRow[] allSheetColumnRows = new SheetColumnRow[allSCR.size()];
		allSCR.toArray(allSheetColumnRows);
		return allSheetColumnRows;
	}

	/**
	 * 返回公式类型、公式及提示信息的字符串
	 * 
	 * @return 返回公式类型、公式及提示信息的字符串
	 */
	public String toString()
	{
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("[");
		// A type other than ERROR or WARNING leaves the brackets empty, as "[]".
		if (getType() == ERROR)
		{
			strBuf.append(Inter.getLocText("Error"));
		}
		else if (getType() == WARNING)
		{
			strBuf.append(Inter.getLocText("Warning"));
		}
		strBuf.append("]");
		strBuf.append(" ");
		strBuf.append(Inter.getLocText("Expression"));
		strBuf.append(": ");
		strBuf.append(expression);
		strBuf.append("  ");
		strBuf.append(Inter.getLocText("Message"));
		strBuf.append(": ");
		strBuf.append(message);

		return strBuf.toString();
	}

	/**
	 * 返回克隆
	 * 
	 * @return 克隆
	 */
	public Object clone() throws CloneNotSupportedException
	{
		// 调用超类的方法,其他引用为浅复制
		Object ob = super.clone();
		return ob;
	}
}
