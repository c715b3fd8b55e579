/*
 * Shares one InstanceFactory, built when the interface is initialized.
 */
package app.http;

public interface KeyHolder {
    InstanceFactory instance = new InstanceFactory();
}
