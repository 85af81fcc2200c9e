// Stand-in for the loader's holder of data attachments (entities here).
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

public interface IAttachmentHolder {
    /** The value, created from the type's default on first access. */
    <T> T getData(Supplier<AttachmentType<T>> type);
}
