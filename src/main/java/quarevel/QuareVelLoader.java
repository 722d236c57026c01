/*
 * Builds one shared MetadataStore and MetadataRegistry and attaches three MetadataSource objects
 * to them, one per phone-number data resource. Each source gets its own integer argument: 0 for
 * the main metadata, 2 for short numbers and 1 for alternate formats. The sources are not kept in
 * fields, and of the resources only the main one is kept, as quareVelFile.
 */
package quarevel;

import metadatasource.MetadataResource;
import metadatasource.MetadataSource;
import metadatastore.MetadataRegistry;
import metadatastore.MetadataStore;

/**
 * Shared holder of the metadata store and registry. It sets up sources for the
 * "PhoneNumberMetadataProto", "ShortNumberMetadataProto" and
 * "PhoneNumberAlternateFormatsProto" resources.
 */
public final class QuareVelLoader
{
    public static final QuareVelLoader instance;
    public final MetadataStore metadataStore;
    public final MetadataRegistry metadataRegistry;
    public final MetadataResource quareVelFile;

    static
    {
        // Runs when the class initializes, so instance is set before any code can read it.
        instance = new QuareVelLoader();
    }

    public QuareVelLoader()
    {
        this.metadataStore = new MetadataStore();
        this.metadataRegistry = new MetadataRegistry();
        final String resourcePath = "/com/google/i18n/phonenumbers/data/PhoneNumberMetadataProto";
        this.quareVelFile = new MetadataResource(resourcePath);
        new MetadataSource(quareVelFile, metadataRegistry, metadataStore, 0);
        final MetadataResource shortNumberMetadataFile = new MetadataResource("/com/google/i18n/phonenumbers/data/ShortNumberMetadataProto");
        new MetadataSource(shortNumberMetadataFile, metadataRegistry, metadataStore, 2);
        final MetadataResource alternativeFmtsFile = new MetadataResource("/com/google/i18n/phonenumbers/data/PhoneNumberAlternateFormatsProto");
        new MetadataSource(alternativeFmtsFile, metadataRegistry, metadataStore, 1);
    }
}
