<?xml version="1.0" encoding="utf-8"?>
<apps>
    <app>
        <id>1</id>
        <appname>Cricket Scores</appname>
        <packagename>example.apps.cricket</packagename>
        <iconurl>http://feeds.example/icons/app1.png</iconurl>
    </app>
    <app>
        <id>2</id>
        <appname>Daily Horoscope</appname>
        <packagename>example.apps.horoscope</packagename>
        <iconurl>http://feeds.example/icons/app2.png</iconurl>
    </app>
    <app>
        <id>3</id>
        <appname>Movie Reviews</appname>
        <packagename>example.apps.movies</packagename>
        <iconurl>http://feeds.example/icons/app3.png</iconurl>
    </app>
    <app>
        <id>4</id>
        <appname>Weather Today</appname>
        <packagename>example.apps.weather</packagename>
        <iconurl>http://feeds.example/icons/app4.png</iconurl>
    </app>
    <app>
        <id>5</id>
        <appname>Recipe Book</appname>
        <packagename>example.apps.recipes</packagename>
        <iconurl>http://feeds.example/icons/app5.png</iconurl>
    </app>
</apps>
