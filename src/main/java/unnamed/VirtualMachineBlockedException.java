package unnamed;

import turboactivate.TurboActivateException;

/**
 * Indicates that the function failed because this instance of your program is running inside a virtual machine or hypervisor
 * and you prevented the function from running inside a virtual machine.
 *
 */
public final class VirtualMachineBlockedException extends TurboActivateException
{
        /** Creates a new {@code VirtualMachineBlockedException}. */
        public VirtualMachineBlockedException()
        {
                // The two literals join into one fixed message; no constructor takes arguments, so
                // the text never varies.
                super("The function failed because this instance of your program if running inside a"
                        + " virtual machine / hypervisor and you've prevented the function from running inside a VM.");
        }
}
