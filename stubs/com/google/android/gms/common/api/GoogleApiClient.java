// Stand-in for Google Play services' API client: only used as a field's type.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
