/*
 * Error raised by service keepers for duplicate registrations or lookups that find no tick.
 */
package service.error;

import d.g.b.a.exception.ComputeException;

public class ServiceKeeperException extends ComputeException {
    
    public ServiceKeeperException() {
    }
    

    public ServiceKeeperException(String message) {
        super(message);
    }


}
