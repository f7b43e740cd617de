/*
 * Contract used by FormatServiceAdapter.process: initialize with config and locale strings,
 * validate a record against a named schema, then read back a report and a result string.
 */
package com.cydetia.adapters.util.format;

import com.cydetia.common.IConfig;
import com.cydetia.common.IDocument;
import com.melnero.util.LocaleStringManager;

import java.util.HashMap;

/**
 * Validation of formatted documents, producing a report and an acknowledgement.
 */

public interface IFormatValidation {
	
	/**
	 * As an interface field, this is implicitly final and always true; the getter and setter below
	 * need their own state.
	 */
	public static boolean generate_acknowlegement = true;
	public void init(IConfig in, LocaleStringManager manager);
	
	public boolean isGenerate_acknowlegement();
	public void setGenerate_acknowlegement(boolean generate_acknowlegement);
	
	public IDocument report();
	
	public IDocument acknowledgement();
	
	public HashMap StructuralValidation(IDocument record, String xsdname)
	throws Exception;
	
	public HashMap BusinessRulesValidation(IDocument record, String xsdname)
	throws Exception;
	
	public String getValidationResult();

}
