package com.IXTENO.payment;

import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.model.Subscription;

import java.util.List;

/**
 * Helper for finding products in the catalog.
 */
public final class ProductLookup
{
    /**
     * Find the product with the given id from the provided list.
     *
     * @return product if found, null otherwise.
     */
    public static Subscription findProduct(List<Subscription> products, String productId)
    {
        // A null list or empty id gives null without scanning. Products with a null id are
        // skipped.
        if (products != null && !TextUtils.isEmpty(productId))
        {
            for (Subscription product : products)
            {
                if (product.id != null && product.id.equals(productId))
                {
                    return product;
                }
            }
        }

        return null;
    }


    /**
     * Find the product with the given id from the catalog.
     *
     * @return product if found, null otherwise.
     */
    public static Subscription findProductInCatalog(String productId)
    {
        // Unlike findProduct, the id is not checked for emptiness here. A null id never matches,
        // so it yields null.
        List<Subscription> products = Alaska.getMessageModel().getPresence().getValue();

        for (Subscription product : products)
        {
            if (product.id != null && product.id.equals(productId))
            {
                return product;
            }
        }

        return null;
    }
}
