package com.IXTENO.ads;

/**
 * Concrete factory for requestListChange and requestListRemove requests.
 */
public final class ListRequests extends ListRequestFactory
{

}
