/*
 * Kinds of unique identifiers that UniqueIdentifier.getType reports.
 */
package service.id;

public enum UniqueIdType {
    PROXY_SERVICE_UNIQUE_ID,
    
    OBSERVABLE_SERVICE_UNIQUE_ID,
    
    IPC_OBSERVABLE_SERVICE_UNIQUE_ID,

    IPC_LOCK_UNIQUE_ID,

    ;
}
