<?xml version="1.0" encoding="utf-8"?>
<apps>
    <app>
        <id>6</id>
        <appname>Quiz Time</appname>
        <packagename>example.apps.quiz</packagename>
        <iconurl>http://feeds.example/icons/app6.png</iconurl>
    </app>
    <app>
        <id>7</id>
        <appname>Radio Live</appname>
        <packagename>example.apps.radio</packagename>
        <iconurl>http://feeds.example/icons/app7.png</iconurl>
    </app>
    <app>
        <id>8</id>
        <appname>Photo Frames</appname>
        <packagename>example.apps.frames</packagename>
        <iconurl>http://feeds.example/icons/app8.png</iconurl>
    </app>
</apps>
