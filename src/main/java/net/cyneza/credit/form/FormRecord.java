/*
 * Serializable with a fixed version id, so stored records remain readable.
 */
package net.cyneza.credit.form;

import java.io.Serializable;

/**
 * 索引文件中的一条记录：广告类型和id
 */
class FormRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	int type;
	String id;
}
