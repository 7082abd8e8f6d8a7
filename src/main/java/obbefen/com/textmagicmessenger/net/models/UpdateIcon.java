/*
 * Pairs a File with a record of any type K; both are set once in the constructor and have no
 * setters.
 */
package obbefen.com.textmagicmessenger.net.models;

import java.io.File;

public class UpdateIcon<K> {
    private File file;
    private K record;

    public UpdateIcon(File file, K record) {
        this.file = file;
        this.record = record;
    }

    public File getFile() {
        return file;
    }

    public K getRecord() {
        return record;
    }
}
