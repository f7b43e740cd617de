package com.cydetia.common;

/**
 * Various constant keys for the fields in the context.
 * 
 */
public class ContextConstants {
	
    /**
     * Holds constants only and is never instantiated.
     */
    private ContextConstants() {}
    
    /**
     * The location may be returned by operation that support documents stored
     * externally. In this case the location supplied is used to retrieve the 
     * document from the source supplied (ie. file system, data base, etc). Also,
     * the document may be stored in the target with the location given.
     */
	public static final String LOCATION = "iwaf.location" ;
    
    /**
     * This key is used when a a 'not found' on a EIS operation is an OK. There
     * are many eis where the find of an object implies creating it later. Find
     * returns "not found" in that case. If this indicator is in the context,
     * either the "not found" or the "unable" return codes are OK.
     */
    public static final String REC_NOT_FOUND = "iwaf.recNotFound" ;
	
	/**
	 * Returned by most inbound adapters that use their own messaging system in 
	 * conjunction with another bus layer.
	 */
	public static final String ADAPTER_MSGID = "iwaf.adapterMessageId" ;
	
	/**
	 * Returned by any EIS as an EIS neutral messageId. An example is the 
	 * document control number of an SNA document, though this might be a class
	 * or table code in other systems.
	 */
	public static final String MSGID = "iwaf.messageId" ;

	/**
	 * Provided by the caller, this indicates the EIS message Id that will be
	 * used as a reference id (ie. ack, report, etc). An example is the ref 
	 * number in an SNA ACK message.
	 */
	public static final String REF_MSGID = "iwaf.refMessageId" ;
	
	/**
	 * This flag indicates the type of document deal with (ie. XML, CLOB, BLOB). 
	 */
	public static final String INPUT_TYPE = "iwaf.inDocType" ;

	/**
	 * This flag indicates the type of document deal with (ie. XML, CLOB, BLOB). 
	 */
	public static final String OUTPUT_TYPE = "iwaf.outDocType" ;
	
	/**
	 * When required, the gateway should generate a acknowledgment document
	 * and return it with this code in the context. The type of this document
	 * should be XML either when the output document is XML or when a mapping
	 * to it is applied.
	 */
	public static final String ACKNOWLEDGMENT = "iwaf.acknowledgment" ;
	
	/**
	 * A report as an XML document including any errors found for the input
	 * document. This should be proposed for all XML inputs.
	 */
	public static final String VALIDATION_REPORT = "iwaf.validationReport" ;
	
	/**
	 * Returns true or false depending on the result.
	 */
	public static final String VALIDATION_SUCCESS = "iwaf.validationSuccess" ;
	
	/**
	 * The adapters should return this context key if the input documents are 
	 * coming in a batch. In this case the batch level information from the 
	 * input documents should go into the context as follows:
	 * 
	 * batchID         - String. A batch id string (or integer, or some code)
	 * batchSize      - Integer. Number of messages in the batch.
	 * batchMsgSeq    - Integer. The position in the batch of current message
	 * fromParty      - String. The from data element from the batch level
	 * toParty        - String. The to data element from the batch level
	 * service identifier - String. The service code
	 *                      If the EIS provides other class of identifiers you
	 *                      should map them to 'service'.
	 * action         - String. The action code or user data
	 */
	
    // Batch level constants ********************************************
	
	public static final String BATCH_ID = "iwaf.batchID" ;
	/**
	 * Every key carries the iwaf. prefix; new keys should keep it.
	 */
	public static final String BATCH_SIZE = "iwaf.batchSize" ;
	public static final String BATCH_MSG_SEQ = "iwaf.batchMsgSeq" ;
	
	/**
	 * Both party keys hold String values taken from the batch level.
	 */
	public static final String FROM_PARTY = "iwaf.fromParty" ;
	public static final String TO_PARTY = "iwaf.toParty" ;
	
	public static final String SERVICE = "iwaf.service" ;
	public static final String ACTION = "iwaf.action" ;
	
	/**
	 * These are values stored under INPUT_TYPE and OUTPUT_TYPE, not keys; they are exact uppercase
	 * strings.
	 */
	public static final String TYPE_XML = "XML" ;
	public static final String TYPE_CLOB = "CLOB" ;
	public static final String TYPE_BLOB = "BLOB" ;
	
}
