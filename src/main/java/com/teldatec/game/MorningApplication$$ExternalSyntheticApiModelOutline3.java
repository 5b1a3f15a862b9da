package com.teldatec.game;
