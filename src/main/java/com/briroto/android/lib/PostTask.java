package com.briroto.android.lib;

/**
 * Runs one post of the server post.
 */
class PostTask implements Runnable
{
    public PostTask(GServerPost serverPost)
    {
        _serverPost = serverPost;
    }

    @Override
    public void run()
    {
        _serverPost.doPost();
    }

    private final GServerPost _serverPost;
}
