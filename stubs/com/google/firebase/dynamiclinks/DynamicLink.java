// Stand-in for Firebase Dynamic Links' DynamicLink: the Builder assembles the long link
// <domain prefix>?link=..&apn=..&st=..&sd=.. (each value URL-encoded) from what the app gives it;
// written from the app's calls.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/**
 * Holds only the finished long link; the builders keep nothing but the package name, title and
 * description, and buildDynamicLink always appends them in the order link, apn, st, sd, whatever
 * order the setters ran in.
 */
public final class DynamicLink {
    private final Uri uri;

    private DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Builder {
        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;
        private SocialMetaTagParameters socialMetaTagParameters;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters socialMetaTagParameters) {
            this.socialMetaTagParameters = socialMetaTagParameters;
            return this;
        }

        /** Throws IllegalArgumentException when the link or the domain prefix is missing. */
        public DynamicLink buildDynamicLink() {
            if (domainUriPrefix == null || domainUriPrefix.trim().isEmpty()) {
                throw new IllegalArgumentException("No domain URI prefix set");
            }
            if (link == null) {
                throw new IllegalArgumentException("No link set");
            }
            String prefix = domainUriPrefix.trim();
            if (!prefix.contains("://")) {
                prefix = "https://" + prefix;
            }
            Uri.Builder builder = Uri.parse(prefix).buildUpon()
                    .appendQueryParameter("link", link.toString());
            if (androidParameters != null) {
                builder.appendQueryParameter("apn", androidParameters.packageName);
            }
            if (socialMetaTagParameters != null) {
                if (socialMetaTagParameters.title != null) {
                    builder.appendQueryParameter("st", socialMetaTagParameters.title);
                }
                if (socialMetaTagParameters.description != null) {
                    builder.appendQueryParameter("sd", socialMetaTagParameters.description);
                }
            }
            return new DynamicLink(builder.build());
        }
    }

    public static final class AndroidParameters {
        final String packageName;

        private AndroidParameters(String packageName) {
            this.packageName = packageName;
        }

        public static final class Builder {
            private final String packageName;

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName);
            }
        }
    }

    public static final class SocialMetaTagParameters {
        final String title;
        final String description;

        private SocialMetaTagParameters(String title, String description) {
            this.title = title;
            this.description = description;
        }

        public static final class Builder {
            private String title;
            private String description;

            public Builder() {
            }

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title, description);
            }
        }
    }
}
