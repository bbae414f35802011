/*
 * A Runnable that, when run, removes one endpoint through the given post manager, so the removal
 * can be posted with a delay.
 */
package com.briroto.android.lib;

class RemoveEndpointTask
    implements Runnable
{
    public RemoveEndpointTask(GServerPost postManager, GApiEndpoint endpoint)
    {
        m_postManager = postManager;
        m_endpoint = endpoint;
    }

    @Override
    public void run()
    {
        m_postManager.removeEndpoint(m_endpoint);
    }

    private GServerPost m_postManager;
    private GApiEndpoint m_endpoint;
}
