/*
 * A Runnable whose run method does nothing and returns at once.
 */
package device;

class IdleRunnable implements Runnable {


    @Override
    public  void run() {
    }

}
